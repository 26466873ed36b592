/*
 * Runs ad loading for requests: a single shared engine, created from the first non-null context,
 * rate-limits load calls, loads on a five-thread pool and reports results back to the request
 * through a separate callback executor. loadAd admits at most 20 requests in any 10-second window,
 * then loadInternal either presents an already-loaded ad or builds a loader (if__2) bound to a
 * WeakRequest wrapper, picks a completion callback by ad type and starts it. presentIfLoaded hands
 * a finished load to the request as a LoadedAd, an ii or a failure. loadInternal, presentIfLoaded
 * and isAdLoaded all lock the engine, so they never run at the same time.
 */
package com.welrenex.engine;

import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.engine.loader.LoadedAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.WelreNexThreadBridge;
import com.safedk.android.utils.Logger;

import welrenex.gc;
import welrenex.gd;
import welrenex.gk;
import welrenex.gm;
import welrenex.go;
import welrenex.hv;
import welrenex.hz;
import welrenex.ia;
import welrenex.ic;
import welrenex.id;
import welrenex.if__2;
import welrenex.ii;
import welrenex.lt;
import welrenex.lw;
import welrenex.lz;
import welrenex.mm;
import welrenex.on;
import welrenex.oo;
import welrenex.r;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdEngine {

	
	/**
	 * Built on a one-thread pool wrapped by lw.a; the request callbacks are submitted here, away
	 * from the loading and presenting threads.
	 */
	public final ExecutorService callbackThreads;

	private static AdEngine instance;
	private static on logger;

	/**
	 * Start times of admitted loadAd calls, newest at the head and oldest at the tail; shared by
	 * all engines and guarded by synchronizing on the list itself.
	 */
	private static LinkedList<Long> requestTimestamps;
	
	
	private final gd context;
	
	// Static fields are only set up when SafeDK reports the SDK as enabled
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/engine/AdEngine;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats stats = StartTimeStats.getInstance();
			stats.startMeasure("com.WelreNex", "Lcom/welrenex/engine/AdEngine;-><clinit>()V");
			initStatics();
			stats.stopMeasure("Lcom/welrenex/engine/AdEngine;-><clinit>()V");
		}
	}
	
	static void initStatics() {
		logger = oo.a(AdEngine.class);
		requestTimestamps = new LinkedList<Long>();
	}
	
	/**
	 * Only the first call with a non-null context creates the engine; later contexts are ignored,
	 * and a null context before creation returns null.
	 */
	public synchronized static AdEngine getInstance(gd context) {
		if (instance == null && context != null)
			instance = new AdEngine(context);
		return instance;
	}

	private AdEngine(gd context) {
		
		this.context = context;
		
		
		loadExecutor = new lz(Executors.newFixedThreadPool(5));
		loaderManager = new gk(context, loadExecutor);

		lz callbackThreadsExec = new lz(Executors.newFixedThreadPool(1));

		callbackThreads = lw.a(callbackThreadsExec, callbackThreadsExec, 5);

		// maxRequests is a compile-time constant, so this pool gets 30 threads even though the
		// field is declared further down.
		presentExecutor = new lz(Executors.newFixedThreadPool(maxRequests));

	}

	private final lz loadExecutor;

	private final gk loaderManager;

	private final lz presentExecutor;

	private final int maxRequests = 30;

	/**
	 * Forwards the attach and detach lifecycle to the loader manager, as a() and b() respectively.
	 */
	public void attached() {
		loaderManager.a();
	};

	/**
	 * Does nothing if the request has no loader; otherwise the request's e() is queued on the
	 * callback executor before the loader is told a(true).
	 */
	public void cancel(final go cancel) {

		if__2 loader = cancel.d();
		if (loader != null) {
			
			WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
				
				@Override
				public void run() {				
					cancel.e();					
				}
				
			});
		 	
			loader.a(true);
		}
	}

	public void detached() {
		loaderManager.b();
	};

	/**
	 * Determines whether an ad is loaded and ready to retrieve.
	 * 
	 * @param request
	 *            Request object associated with previously loaded ad.
	 * @return true if an ad is loaded and ready to retrieve, false otherwise.
	 */
	public synchronized boolean isAdLoaded(final go request) {
		if__2 loader = request.d();
		return loader != null && loader.c();
	}

	public void loadAd(final go request) {
		
		synchronized (requestTimestamps) {
			
			// Cutoff for the rate limit: timestamps older than ten seconds before now no longer
			// count.
			long now = System.currentTimeMillis() - 10000;
			
			// Because the oldest entries sit at the tail, popping from the tail until one is
			// recent enough drops every expired timestamp.
			while (requestTimestamps.size() > 0 && requestTimestamps.peekLast() < now) {
				requestTimestamps.pollLast();
			}
			
			
			// Example: with 20 admitted calls in the last ten seconds, a 21st is refused at once
			// via e() and is not recorded; once one of them ages past ten seconds, the next call
			// gets through.
			if(requestTimestamps.size() >= 20) {
				request.e();
				logger.a("requestStack Too big " + requestTimestamps.size());
				return;
			}
			
			requestTimestamps.addFirst(System.currentTimeMillis());
			
		}
		
		logger.a("request check good");
		
		// Loading runs on the five-thread pool; any Throwable from loadInternal is logged here and
		// not rethrown.
		loadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				logger.a("running adClient loadInternal");
				try {
					loadInternal(request);
				} catch (Throwable t) {
					logger.b("ERROR:", t);

				}
			}
		});
	}

	private synchronized void loadInternal(final go request) {
		logger.a("calling loadAD");
		

		
		if__2 loader = request.d();

		// A request that already has a loaded loader is not reloaded: types d and c go straight to
		// presenting, and any other type just returns.
		if (loader != null && loader.c()) {
			switch (request.c()) {
			case d:
			case c:
				presentIfLoaded(request);
				break;
			default:
				break;

			}
			return;
		}
		
		// Loading works through this wrapper; its callbacks go to the original request.
		final WeakRequest weakRequest = new WeakRequest(request, presentExecutor);
		
		try {
			gm.a();
			// Gets the load record for the request's ad unit and calls c() on it; an mm thrown in
			// this block is reported to the request as a failure.
			final r loadRecord = loaderManager.a(weakRequest.b());

			loadRecord.c();
			logger.a("RESUMING");

			hz adStore = new hz(loadRecord.a(), loadRecord.d(), loadExecutor);

			hv record = new hv(context, loadRecord, presentExecutor);
			
			final Map<String, String> userData = weakRequest.h();
			
			logger.a("userData = " + userData);
			logger.a("userData.entrySet() = " + userData.entrySet());

			
			// The ic callback's a() runs loadRecord.b() and then the request's e() on the callback
			// executor; the last two arguments pass whether GDPR applies and whether the user
			// consented.
			if__2 newLoader = new if__2(context, presentExecutor, new ic() {

				@Override
				public void a() {
				
					WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
					
						@Override
						public void run() {

							
							
							loadRecord.b();

							weakRequest.e();
							
						}
					});
					
				}
			
				
			}, loadRecord.a(), adStore, record, userData, weakRequest.f() == GDPR.APPLIES, weakRequest.g() == GDPRConsent.CONSENTED);

			final if__2.a loadCallback;

			// Type d gets the cache-aware callback below; c and every other type get an inline
			// callback that reports a() if the loader ended up loaded and e() otherwise, or
			// nothing if the request has no loader.
			switch (weakRequest.c()) {
			case d:
				loadCallback = new CachedAdCallback(context, adStore, weakRequest, loadRecord);
				break;
			case c:
			default:

				loadCallback = new if__2.a() {

					private final go request = weakRequest;

					@Override
					public void a() {

						logger.a("holding a reference " + weakRequest.toString());

						if__2 currentLoader = request.d();

						if (currentLoader == null) {
							return;
						}

						if (currentLoader.c()) {
							
							WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

								@Override
								public void run() {
									request.a();
								}
							});
						} else {

							
							WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

								@Override
								public void run() {
									request.e();
								}
							});
							;

						}
					}
				};
			}

			// The loader is attached to the request before it starts, because both completion
			// callbacks read it back through request.d() and do nothing when it is null.
			weakRequest.a(newLoader);

			newLoader.a(loadCallback);

			// Runs last, after the loader has been attached and started.
			loadRecord.a(weakRequest.c());

		} catch (mm e) {

			logger.b("ERROR", e);
			WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

				@Override
				public void run() {
					weakRequest.e();
				}
			});
		}
	}

	

	/**
	 * Completion callback for type d requests. It first asks id whether a session applies to the
	 * ad type; if so it delivers the loader's result the same way presentIfLoaded does, otherwise
	 * it only reports a() or e() depending on whether the loader is loaded.
	 */
	class CachedAdCallback implements if__2.a {
		private final r loadRecord;
		private final go request;
		private final gd context;
		private final hz adStore;

		public CachedAdCallback(gd context, hz adStore, go request, r loadRecord) {
			this.loadRecord = loadRecord;
			this.request = request;
			this.context = context;
			this.adStore = adStore;
		}

		@Override
		public void a() {
			logger.a("ad cached");
			id sessionChecker = new id(context, adStore);
			if__2 currentLoader = request.d();
			if (currentLoader != null) {
				logger.a("request " + currentLoader);
				// When a session is detected the result is sorted by class: a LoadedAd gets a()
				// and then a(loadedAd), an ii gets a(ia), and anything else counts as a failure
				// through e().
				if (sessionChecker.a(request.c()) instanceof id.a) {
					logger.a("session detected");

					ia adLoad = currentLoader.a();

					logger.a("adload: " + adLoad);
					logger.a("adloadclass: " + adLoad.getClass());
					if (adLoad instanceof LoadedAd) {
							
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
						
							@Override
							public void run() {

								
								request.a();
								
							}
						});
						
						

						final LoadedAd loadedAd = (LoadedAd) adLoad;

						// Both calls record the termination type for this ad type, the second also
						// with the ad type and CoreValues data, before the ad is handed to the
						// request.
						loadRecord.a(loadedAd.getTerminationType().d(), request.c());
						loadRecord.a(loadedAd.getTerminationType(), loadedAd.getAdType(), request.c(), CoreValues.getCV(), CoreValues.getPI());
						
						
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
							
							@Override
							public void run() {
								request.a(loadedAd);		
							}
						});

						
						
					} else if (adLoad instanceof ii) {
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
						
							@Override
							public void run() {

								request.a(adLoad);

							}
						});
					} else {
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
						
							@Override
							public void run() {

								request.e();

							}
						});
					}
				} else {
					
					// Without a session nothing is delivered, and the request only learns whether
					// loading succeeded.
					logger.a("session not detected");
					if (currentLoader.c()) {
						logger.a("session ad is Loaded");
						
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
							
							@Override
							public void run() {
								request.a();
								
							}
							
						});
						
						
						
					} else {
						logger.a("session ad is not loaded");
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
							
							@Override
							public void run() {
								request.e();	
							}
						});
						
						
					}

				}

				// Runs after either branch, but only when the request still has a loader.
				loadRecord.a((lt) null);

			}

		}
	}

	/**
	 * Works only when the request's loader reports loaded; otherwise it returns without any
	 * callback. The result is delivered as LoadedAd, ii or failure, and any Throwable along the
	 * way, including one from the loader manager, is turned into e() on the callback executor.
	 */
	public void presentIfLoaded(final go request) {
		
		synchronized (this) {

			logger.a("presenting if loaded");
			if__2 loader = request.d();

			logger.a("presenting loader " + loader);
			if (loader != null && loader.c()) {
				logger.a("presenting loader " + loader.c());
				try {
					// The load record is looked up again by ad unit rather than reused from the
					// load, so presenting works for any loaded request.
					final r loadRecord = loaderManager.a(request.b());

					loadRecord.c();

					
					
					final ia adLoad = loader.a();
					logger.a("adload: " + adLoad);
					logger.a("adloadclass: " + adLoad.getClass());
					if (adLoad instanceof LoadedAd) {

					
						final LoadedAd loadedAd = (LoadedAd) adLoad;
						loadRecord.a(loadedAd.getTerminationType().d(), request.c());
						loadRecord.a(loadedAd.getTerminationType(), loadedAd.getAdType(), request.c(), CoreValues.getCV(), CoreValues.getPI());

						
						
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {
						
							@Override
							public void run() {	
								request.a(loadedAd);
								
							}
						});

						
					} else if (adLoad instanceof ii) {

						
						
						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

							@Override
							public void run() {	

								request.a(adLoad);
								
							}
						});

					} else {

						WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

							@Override
							public void run() {
								request.e();
							}
						});
						

					}

					loadRecord.a((lt) null);

				} catch (Throwable e) {

					logger.b("ERROR: " + e.getMessage(), e);
					WelreNexThreadBridge.executorExecute(callbackThreads, new Runnable() {

						@Override
						public void run() {
							request.e();
						}
					});

				}
			}
		}
	}

	/**
	 * Wraps a request and passes every call on to it. If the wrapped request is null, each call
	 * runs detach() and falls back to a default: a null loader, GDPR.DOES_NOT_APPLY,
	 * GDPRConsent.DOES_NOT_CONSENT or an empty user-data map. Ad unit and ad type are read once in
	 * the constructor, and requestId is always the empty string.
	 */
	public class WeakRequest implements go {

		private ExecutorService callbackExecutor;
		private final String requestId;
		private final String adUnitId;
		private final gc adType;
		private final go delegate;

		public WeakRequest(final go delegate, final ExecutorService callbackExecutor) {

			this.callbackExecutor = callbackExecutor;
			requestId = "";
			// Copied up front so b() and c() keep answering even without going through the wrapped
			// request.
			adUnitId = delegate.b();
			adType = delegate.c();

			this.delegate = delegate;
		}

		@Override
		public void a() {

			logger.a("weak adLoaded " + delegate);
			if (delegate != null) {
				delegate.a();
			} else {
				detach();
			}
		}

		@Override
		public void a(final ia loaded) {
			if (delegate != null) {
				delegate.a(loaded);
			} else {
				detach();
			}

		}

		@Override
		public void a(LoadedAd presenter) {
			logger.a("weak present " + delegate);
			if (delegate != null) {
				delegate.a(presenter);
			} else {
				detach();
			}

		}

		@Override
		public void a(if__2 loader) {
			if (delegate != null) {
				delegate.a(loader);
			} else {
				detach();
			}

		}

		@Override
		public String b() {
			return adUnitId;
		}

		@Override
		public gc c() {
			return adType;
		}

		@Override
		public if__2 d() {
			if (delegate != null)
				return delegate.d();
			detach();
			return null;
		}

		@Override
		public void e() {
			if (delegate != null) {
				delegate.e();
			} else {
				detach();
			}

		}

		@Override
		public GDPR f() {
			if (delegate != null) {
				return delegate.f();
			} else {
				detach();
			}

			return GDPR.DOES_NOT_APPLY;
		}

		@Override
		public GDPRConsent g() {
			if (delegate != null) {
				return delegate.g();
			} else {
				detach();
			}
			
			return GDPRConsent.DOES_NOT_CONSENT;
		}

		@Override
		public Map<String, String> h() {
			if (delegate != null) {
				logger.a("getRequestUserData internal != null");
				return delegate.h();
			} else {
				logger.a("getRequestUserData onDetached");
				detach();
				return new HashMap<String, String>();
			}
		}
		
		public void detach() {
			logger.a("detached");
			callbackExecutor = null;
		}
	};

}
