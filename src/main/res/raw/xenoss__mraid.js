// mraid.js as the xenoss MRAID bridge injects it in front of the creative: the creative calls window.mraid, the
// SDK answers through window.mraidbridge, and mraid.js hands the creative's calls to the SDK's XenossMraid interface.
(function () {
  if (window.mraid) return;
  var sdk = window.XenossMraid;
  var listeners = {};
  var state = 'loading', placementType = '', viewable = false, supports = {};
  var metrics = {screenSize: {width: 0, height: 0}, maxSize: {width: 0, height: 0}, position: {x: 0, y: 0, width: 0, height: 0}};
  var orientationProperties = {allowOrientationChange: true, forceOrientation: 'none'};

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args); });
  }

  function copy(value) { return JSON.parse(JSON.stringify(value)); }

  window.mraid = {
    getVersion: function () { return '3.0'; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      listeners[event] = listener ? (listeners[event] || []).filter(function (l) { return l !== listener; }) : [];
    },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return supports[feature] === true; },
    getScreenSize: function () { return copy(metrics.screenSize); },
    getMaxSize: function () { return copy(metrics.maxSize); },
    getCurrentPosition: function () { return copy(metrics.position); },
    getDefaultPosition: function () { return copy(metrics.position); },
    getOrientationProperties: function () { return copy(orientationProperties); },
    setOrientationProperties: function (properties) {
      for (var key in properties) orientationProperties[key] = properties[key];
      sdk.setOrientationProperties(String(orientationProperties.forceOrientation));
    },
    close: function () { sdk.close(); },
    open: function (url) { sdk.open(String(url)); }
  };

  window.mraidbridge = {
    notifyReady: function () { fire('ready', []); },
    notifyError: function (message, action) { fire('error', [message, action]); },
    setPlacementType: function (type) { placementType = type; },
    setSupports: function (features) { supports = features; },
    setScreenMetrics: function (value) { metrics = value; },
    setIsViewable: function (value) {
      if (viewable === value) return;
      viewable = value;
      fire('viewableChange', [value]);
    },
    setState: function (value) {
      if (state === value) return;
      state = value;
      fire('stateChange', [value]);
    }
  };
})();
