/*
 * Fills the injectable fields of an already built PaymentLauncherViewModel.Factory using Dagger's
 * MembersInjector contract, rather than building one. Ten providers are captured once at
 * construction. Each injectMembers call reads them and passes the results to the static inject
 * methods, and each of those methods assigns one factory field. Most dependencies are resolved
 * eagerly with get(). The request-options provider is stored as is, and the two flow result
 * processors are wrapped in lazy holders, so those three are resolved only when the factory asks
 * for them.
 */
package com.stripe.android.payments.paymentlauncher;

import com.stripe.android.networking.AnalyticsRequestFactory;
import com.stripe.android.networking.ApiRequest;
import com.stripe.android.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.networking.StripeRepository;
import com.stripe.android.payments.DefaultReturnUrl;
import com.stripe.android.payments.PaymentIntentFlowResultProcessor;
import com.stripe.android.payments.SetupIntentFlowResultProcessor;
import com.stripe.android.payments.core.authentication.PaymentAuthenticatorRegistry;
import com.stripe.android.payments.core.injection.UIContext;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.Map;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

/**
 * Holds no state beyond the ten providers, so one instance can inject any number of factories;
 * whether those factories share dependency instances depends on how each provider is scoped.
 */
public final class PaymentLauncherViewModel_Factory_MembersInjector implements MembersInjector<PaymentLauncherViewModel.Factory> {
    private final javax.inject.Provider<PaymentAuthenticatorRegistry> authenticatorRegistryProvider;
    private final javax.inject.Provider<DefaultReturnUrl> defaultReturnUrlProvider;
    private final javax.inject.Provider<ApiRequest.Options> apiRequestOptionsProvider;
    private final javax.inject.Provider<Map<String, String>> threeDs1IntentReturnUrlMapProvider;
    private final javax.inject.Provider<PaymentIntentFlowResultProcessor> paymentIntentFlowResultProcessorProvider;
    private final javax.inject.Provider<SetupIntentFlowResultProcessor> setupIntentFlowResultProcessorProvider;
    private final javax.inject.Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider;
    private final javax.inject.Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider;
    private final javax.inject.Provider<StripeRepository> stripeApiRepositoryProvider;
    private final javax.inject.Provider<CoroutineContext> uiContextProvider;

    /**
     * The repository provider comes first in this parameter list, unlike in the field list above,
     * and create uses this same order.
     */
    public PaymentLauncherViewModel_Factory_MembersInjector(final javax.inject.Provider<StripeRepository> stripeApiRepositoryProvider, final javax.inject.Provider<PaymentAuthenticatorRegistry> authenticatorRegistryProvider, final javax.inject.Provider<DefaultReturnUrl> defaultReturnUrlProvider, final javax.inject.Provider<ApiRequest.Options> apiRequestOptionsProvider, final javax.inject.Provider<Map<String, String>> threeDs1IntentReturnUrlMapProvider, final javax.inject.Provider<PaymentIntentFlowResultProcessor> paymentIntentFlowResultProcessorProvider, final javax.inject.Provider<SetupIntentFlowResultProcessor> setupIntentFlowResultProcessorProvider, final javax.inject.Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider, final javax.inject.Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider, final javax.inject.Provider<CoroutineContext> uiContextProvider) {
        super();
        this.stripeApiRepositoryProvider = stripeApiRepositoryProvider;
        this.authenticatorRegistryProvider = authenticatorRegistryProvider;
        this.defaultReturnUrlProvider = defaultReturnUrlProvider;
        this.apiRequestOptionsProvider = apiRequestOptionsProvider;
        this.threeDs1IntentReturnUrlMapProvider = threeDs1IntentReturnUrlMapProvider;
        this.paymentIntentFlowResultProcessorProvider = paymentIntentFlowResultProcessorProvider;
        this.setupIntentFlowResultProcessorProvider = setupIntentFlowResultProcessorProvider;
        this.analyticsRequestExecutorProvider = analyticsRequestExecutorProvider;
        this.analyticsRequestFactoryProvider = analyticsRequestFactoryProvider;
        this.uiContextProvider = uiContextProvider;
    }

    /**
     * Returns the MembersInjector interface type, so callers depend only on injectMembers and not
     * on this class.
     */
    public static MembersInjector<PaymentLauncherViewModel.Factory> create(final javax.inject.Provider<StripeRepository> stripeApiRepositoryProvider, final javax.inject.Provider<PaymentAuthenticatorRegistry> authenticatorRegistryProvider, final javax.inject.Provider<DefaultReturnUrl> defaultReturnUrlProvider, final javax.inject.Provider<ApiRequest.Options> apiRequestOptionsProvider, final javax.inject.Provider<Map<String, String>> threeDs1IntentReturnUrlMapProvider, final javax.inject.Provider<PaymentIntentFlowResultProcessor> paymentIntentFlowResultProcessorProvider, final javax.inject.Provider<SetupIntentFlowResultProcessor> setupIntentFlowResultProcessorProvider, final javax.inject.Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider, final javax.inject.Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider, final javax.inject.Provider<CoroutineContext> uiContextProvider) {
        return new PaymentLauncherViewModel_Factory_MembersInjector(stripeApiRepositoryProvider, authenticatorRegistryProvider, defaultReturnUrlProvider, apiRequestOptionsProvider, threeDs1IntentReturnUrlMapProvider, paymentIntentFlowResultProcessorProvider, setupIntentFlowResultProcessorProvider, analyticsRequestExecutorProvider, analyticsRequestFactoryProvider, uiContextProvider);
    }

    @Override
    public void injectMembers(final PaymentLauncherViewModel.Factory factory) {
        // Each get() here runs at injection time, in the order written. If a provider throws, the
        // fields assigned after it stay unset and the factory is left partly injected.
        injectStripeApiRepository(factory, this.stripeApiRepositoryProvider.get());
        injectAuthenticatorRegistry(factory, this.authenticatorRegistryProvider.get());
        injectDefaultReturnUrl(factory, this.defaultReturnUrlProvider.get());
        // The Provider itself is handed over, not a resolved value, so the factory calls get()
        // each time it needs request options and sees whatever the provider yields at that moment.
        injectApiRequestOptionsProvider(factory, this.apiRequestOptionsProvider);
        injectThreeDs1IntentReturnUrlMap(factory, this.threeDs1IntentReturnUrlMapProvider.get());
        // DoubleCheck.lazy defers creating the processor until the factory first calls get() on
        // the Lazy. The instance created then is cached and returned on every later call, and
        // double-checked locking keeps that first creation to one instance across threads.
        injectLazyPaymentIntentFlowResultProcessor(factory, DoubleCheck.lazy(this.paymentIntentFlowResultProcessorProvider));
        // Same deferral and caching as the payment-intent processor, with a separate Lazy, so
        // using one processor never forces the other to be created.
        injectLazySetupIntentFlowResultProcessor(factory, DoubleCheck.lazy(this.setupIntentFlowResultProcessorProvider));
        // The two analytics dependencies are resolved eagerly, like the repository, so they exist
        // as soon as injection finishes.
        injectAnalyticsRequestExecutor(factory, this.analyticsRequestExecutorProvider.get());
        injectAnalyticsRequestFactory(factory, this.analyticsRequestFactoryProvider.get());
        // Assigned last. Nothing in this class depends on that order, because each setter touches
        // only its own field.
        injectUiContext(factory, this.uiContextProvider.get());
    }

    public static void injectStripeApiRepository(final PaymentLauncherViewModel.Factory factory, final StripeRepository stripeApiRepository) {
        // Assigns the field directly, so the factory field must be visible from this package and
        // not private. Each of the other static setters below follows the same pattern.
        factory.stripeApiRepository = stripeApiRepository;
    }

    public static void injectAuthenticatorRegistry(final PaymentLauncherViewModel.Factory factory, final PaymentAuthenticatorRegistry authenticatorRegistry) {
        factory.authenticatorRegistry = authenticatorRegistry;
    }

    public static void injectDefaultReturnUrl(final PaymentLauncherViewModel.Factory factory, final DefaultReturnUrl defaultReturnUrl) {
        factory.defaultReturnUrl = defaultReturnUrl;
    }

    public static void injectApiRequestOptionsProvider(final PaymentLauncherViewModel.Factory factory, final javax.inject.Provider<ApiRequest.Options> apiRequestOptionsProvider) {
        // Stores the provider rather than an options value, which matches the pass-through in
        // injectMembers.
        factory.apiRequestOptionsProvider = apiRequestOptionsProvider;
    }

    public static void injectThreeDs1IntentReturnUrlMap(final PaymentLauncherViewModel.Factory factory, final Map<String, String> threeDs1IntentReturnUrlMap) {
        // The map is stored as received; whether the factory shares it with other holders depends
        // on the binding that supplies it.
        factory.threeDs1IntentReturnUrlMap = threeDs1IntentReturnUrlMap;
    }

    public static void injectLazyPaymentIntentFlowResultProcessor(final PaymentLauncherViewModel.Factory factory, final Lazy<PaymentIntentFlowResultProcessor> lazyPaymentIntentFlowResultProcessor) {
        // Takes the Lazy wrapper, so a caller using this setter directly must supply its own Lazy,
        // for example one from DoubleCheck.lazy, to get create-once behaviour.
        factory.lazyPaymentIntentFlowResultProcessor = lazyPaymentIntentFlowResultProcessor;
    }

    public static void injectLazySetupIntentFlowResultProcessor(final PaymentLauncherViewModel.Factory factory, final Lazy<SetupIntentFlowResultProcessor> lazySetupIntentFlowResultProcessor) {
        factory.lazySetupIntentFlowResultProcessor = lazySetupIntentFlowResultProcessor;
    }

    public static void injectAnalyticsRequestExecutor(final PaymentLauncherViewModel.Factory factory, final DefaultAnalyticsRequestExecutor analyticsRequestExecutor) {
        factory.analyticsRequestExecutor = analyticsRequestExecutor;
    }

    public static void injectAnalyticsRequestFactory(final PaymentLauncherViewModel.Factory factory, final AnalyticsRequestFactory analyticsRequestFactory) {
        factory.analyticsRequestFactory = analyticsRequestFactory;
    }

    /**
     * The UIContext qualifier marks the value as the CoroutineContext bound under that qualifier.
     * This keeps it apart from any other CoroutineContext binding in the same graph.
     */
    @UIContext
    public static void injectUiContext(final PaymentLauncherViewModel.Factory factory, final CoroutineContext uiContext) {
        factory.uiContext = uiContext;
    }
}
