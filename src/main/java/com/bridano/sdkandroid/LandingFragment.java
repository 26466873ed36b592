/*
 * Builds and runs the landing screen for an ad campaign. It reads a placement, campaign and
 * settings from its arguments, inflates the layout, then scales and blurs a cached thumbnail. It
 * also fills the lead and header texts and turns clicks into tracked redirects or a return to the
 * game. Most methods come in pairs: the public or overriding method checks DexBridge.isSDKEnabled
 * for "com.bridano" and returns a fallback when it is off, otherwise it times the matching Impl
 * method with StartTimeStats. Lifecycle order matters: onCreateImpl fills the inherited placement,
 * campaign and appSettings fields, onCreateViewImpl then looks up the views before binding data,
 * and bindCampaignDataImpl posts autoCloseTask, which onDestroyView removes.
 */
package com.bridano.sdkandroid;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.BaseFragment;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.SdkLog;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventTracker;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.StoreLinks;

import java.util.HashMap;

/**
 * Acts as the click listener for its own views and as the key listener for its root view, so every
 * handler here reads the fragment's fields directly.
 */
public class LandingFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener
{
    /**
     * View references are filled by findViewsImpl and stay null until onCreateView has run, so
     * bindCampaignDataImpl and the click and key handlers depend on that having happened first.
     */
    private ImageView       blurredBackground;
    private RelativeLayout  landingTopLayout;
    private RelativeLayout  callToActionLayout;
    private TextView        callToActionText;
    private RelativeLayout  landingLinkLayout;
    private TextView        landingLinkText;
    private ImageView       thumbnailImage;
    private ImageView       landingTopImage;
    /**
     * Package-private, unlike the other views, so code in the same package can reach the header
     * text.
     */
    TextView                landingTopText;
    
    /**
     * Posted by bindCampaignDataImpl after the campaign's autoCloseDelay converted to
     * milliseconds: a delay of 5 gives 5 * 1000 = 5000 ms, and with no campaign it is posted with
     * 0 ms and runs on the handler's next pass. onDestroyView removes it.
     */
    private Runnable autoCloseTask = new AutoCloseRunnable(this);
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the auto-close task runs there.
     */
    private final Handler handler = new Handler();

    /**
     * This no-argument constructor is also the one the framework uses when it recreates the
     * fragment. The private constructor runs first and starts the timing measure, and this one
     * stops it, so the measured span covers the Fragment construction.
     */
    public LandingFragment()
    {
        this(StartTimeStats.getInstance());
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;-><init>()V");
    }

    /**
     * The StartTimeStats parameter is never read. It only gives this constructor a signature
     * distinct from the public one.
     */
    private LandingFragment(StartTimeStats stats)
    {
        super();
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/LandingFragment;-><init>()V");
    }

    /**
     * Logged pass-through to Intent.addCategory. A null intent yields DexBridge's empty object for
     * Intent instead of throwing a NullPointerException.
     */
    public static Intent intentAddCategory(Intent intent, String category)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addCategory(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addCategory(category);
    }

    /**
     * Same null-guarded pass-through for Intent.putExtras, used to hand the click bundle to the
     * web view activity.
     */
    public static Intent intentPutExtras(Intent intent, Bundle extras)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

    /**
     * Same guard for Intent.resolveActivity. openUrlImpl relies on a null result to learn that no
     * installed activity can open the url.
     */
    public static ComponentName intentResolveActivity(Intent intent, PackageManager packageManager)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->resolveActivity(Landroid/content/pm/PackageManager;)Landroid/content/ComponentName;");
        if (intent == null)
        {
            return (ComponentName) DexBridge.generateEmptyObject("Landroid/content/ComponentName;");
        }
        return intent.resolveActivity(packageManager);
    }

    /**
     * Same guard for Intent.setData.
     */
    public static Intent intentSetData(Intent intent, Uri data)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setData(data);
    }

    /**
     * Looks up every view of the inflated landing layout and wires the clickable ones to onClick.
     * It must run before bindCampaignDataImpl, which writes into these fields.
     */
    private void findViewsImpl(View v)
    {
        thumbnailImage     	= (ImageView)v.findViewById(R.id.vc__thumbnail);
        callToActionLayout  = (RelativeLayout)v.findViewById(R.id.vc__call_to_action);
        landingTopLayout	= (RelativeLayout)v.findViewById(R.id.vc__landing_top);
        landingTopImage	  	= (ImageView) v.findViewById(R.id.vc__landing_top_imageview);
       blurredBackground   = (ImageView)v.findViewById(R.id.vc__blurred_background);
        callToActionText    = (TextView)v.findViewById(R.id.vc__call_to_action_text);
        landingLinkLayout   = (RelativeLayout)v.findViewById(R.id.vc__landing_link);
        landingLinkText     = (TextView)v.findViewById(R.id.vc__landing_link_textview);
        this.landingTopText		= (TextView)v.findViewById(R.id.vc__landing_top_textview);

        // landingTopLayout gets its listener later, in bindCampaignDataImpl, not here.
        blurredBackground.setOnClickListener(this);
        thumbnailImage.setOnClickListener(this);
        callToActionLayout.setOnClickListener(this);
        landingLinkLayout.setOnClickListener(this);
        
        // Both the header text and the landing link text get the shared TextViewStyler style.
        TextViewStyler.applyStyle(this.landingTopText);
        TextViewStyler.applyStyle(this.landingLinkText);
    }

    /**
     * Opens the url in the store, the internal web view or an external browser
     */
    private void openUrlImpl(String url, boolean external, Bundle extras)
    {
        // A null url is ignored, so callers need not check it.
        if (url == null)
        {
            return;
        }
        Uri uri = Uri.parse(url);
        String storeId = null;
        // Only a store URI that carries an "id" query parameter opens the store. A store URI
        // without one falls through to the web view or browser branches.
        if (StoreLinks.isStoreUri(uri))
        {
            storeId = uri.getQueryParameter("id");
        }
        if (storeId != null)
        {
            StoreLinks.openStore(getActivity(), storeId);
        }
        else if (!external && appSettings != null && appSettings.isWebViewScheme(uri.getScheme()))
        {
            // Used only when the redirect is not external and appSettings accepts the scheme. The
            // extras built by onClickImpl carry the url under "urlWebview" plus the settings and
            // campaign, and the url is not set as the intent's data.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intentPutExtras(intent, extras);
            startActivity(intent);
        }
        else
        {
            // Fallback path, also taken whenever external is true: an ACTION_VIEW intent in the
            // BROWSABLE category for the url.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intentAddCategory(intent, Intent.CATEGORY_BROWSABLE);
            intentSetData(intent, Uri.parse(url));
            // Checking resolveActivity first keeps startActivity from throwing
            // ActivityNotFoundException when no app can handle the url.
            if (intentResolveActivity(intent, getActivity().getPackageManager()) != null)
            {
                startActivity(intent);
            }
            else if (appSettings != null && appSettings.getAppCode() != null && campaign != null
                    && Preferences.getInstance() != null && Preferences.getInstance().getUser() != null
                    && Preferences.getInstance().getUser().getUserId() != null)
            {
                // no activity can handle the url, report it
                ErrorReporter.report(ErrorReporter.ReportType.ERROR, ErrorReporter.ErrorCategory.Error, appSettings.getAppCode(),
                        "2508 : URL not supported", "LandingFragment - " + url + " - " + campaign.toString(),
                        Preferences.getInstance().getUser().getUserId());
            }
        }
    }

    /**
     * Static accessor for the top image view. It returns null before the fragment's views have
     * been found.
     */
    static ImageView getLandingTopImageImpl(LandingFragment fragment)
    {
        return fragment.landingTopImage;
    }

    private void bindCampaignDataImpl()
    {
        // get cached thumbnail bitmap
        final Bitmap cachedBitmapThumbnail = FileStorage.loadCachedBitmap(this.getActivity(), campaign, FileStorage.CacheFolder.vc_thumbnails.toString());

        // did we get the Bitmap?
        if(cachedBitmapThumbnail != null) {

            // Reached only when a cached thumbnail exists for the campaign. Without one, no image
            // work happens and the thumbnail, background and their visibility stay as inflated,
            // apart from the later link and call-to-action checks.
            final int thumbWidth = cachedBitmapThumbnail.getWidth();
            final int thumbHeight = cachedBitmapThumbnail.getHeight();
            // The thumbnail is stretched to the display width, and its height is scaled by the
            // same ratio to keep the aspect. A 540x300 thumbnail on a 1080-pixel-wide display
            // gives 300 * (1080 / 540.0) = 600. The float cast matters, since integer division of
            // 1080 by 720 would give 1 instead of 1.5.
            final int displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            
            // new Height = origHeight*(newWidth/origWidth)
            final int newHeight = (int) (thumbHeight * ((float) displayWidth / thumbWidth));            
            
            // rescale
            Bitmap cachedScaledBitmap = Bitmap.createScaledBitmap(cachedBitmapThumbnail, displayWidth, newHeight, true);
            
            // did we get the scaled version?
            if (cachedScaledBitmap != null) {
                
                // Blurring uses ScriptIntrinsicBlur, available from API 17, hence the
                // JELLY_BEAN_MR1 check. On older devices the blurred background is simply left
                // unset.
                Bitmap blurredBitmap = null;
                
                // are we able to blur the bitmap (we need at least 17)?
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // blurBitmap gets a separate mutable RGB_565 copy because blurBitmapImpl
                    // recycles the bitmap it is given, and cachedScaledBitmap is still needed for
                    // the thumbnail below. An OutOfMemoryError here only frees the blurred result
                    // and leaves the background unset.
                    try{
                        // blur a copy of the scaled bitmap
                        blurredBitmap = blurBitmap( cachedScaledBitmap.copy(Bitmap.Config.RGB_565, true ));
                        
                        // can we actually set blurred image onto layout as background
                        if(blurredBitmap != null)
                        {
                            // The drawable gets its own bitmap from createBitmap, so the blurred
                            // source can be recycled right after it is set.
                            final BitmapDrawable imgDrawableBlurred = new BitmapDrawable(getResources(),  Bitmap.createBitmap(blurredBitmap));
                            blurredBackground.setImageDrawable(imgDrawableBlurred);

                            // recycle this bitmap
                            blurredBitmap.recycle();
                        }
                        
                    }
                    catch (OutOfMemoryError e) {
                        if(blurredBitmap != null && !blurredBitmap.isRecycled()) 
                        { 
                            // recycle this bitmap
                            blurredBitmap.recycle();
                        }
                    }
                } 
            }
                
                
            // do we have a cta label?
            if(campaign != null && campaign.getCtaLabel() != null && !campaign.getCtaLabel().isEmpty() && cachedScaledBitmap != null)
            {
                // Taken only when the campaign has a non-empty cta label and scaling produced a
                // bitmap. The thumbnail view gets a fresh ARGB_8888 copy, and the scaled bitmap is
                // recycled once that copy is in place.
                Bitmap bmpForImageView = null;
                
                // Create copy
                try{
                    // copy the scaled bitmap
                    bmpForImageView = cachedScaledBitmap.copy(Bitmap.Config.ARGB_8888, true);                        
                    
                    // set onto image view and reduce memory 
                    final BitmapDrawable smBitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(bmpForImageView));
                    // The view shows a bitmap made by createBitmap, so the intermediate copy can
                    // be recycled on the next lines.
                    thumbnailImage.setImageDrawable(smBitmapDrawable);

                    // reduce memory for copies
                    bmpForImageView.recycle();
                    bmpForImageView = null;
                    
                    // reduce memory for scaled bitmap
                    cachedScaledBitmap.recycle();
                    
                    // With the thumbnail shown, the call-to-action bar is hidden, and nothing
                    // later in this method makes it visible again.
                    callToActionLayout.setVisibility(View.GONE);
                }
                catch (OutOfMemoryError e) {
                    // On OutOfMemoryError, both the partial copy and the scaled bitmap are
                    // recycled, and the thumbnail view keeps whatever it showed before.
                    if(bmpForImageView != null && !bmpForImageView.isRecycled())
                    {
                        bmpForImageView.recycle();
                        bmpForImageView = null;
                    }
                    
                    if(!cachedScaledBitmap.isRecycled())
                    {
                        cachedScaledBitmap.recycle();
                        cachedScaledBitmap = null;
                    }
                    
                }
                
            }
            else 
            {
                // No cta label or no scaled bitmap: the thumbnail and the landing link are hidden,
                // though the landingLinkMode check below decides the link's visibility again.
                thumbnailImage.setVisibility(View.GONE);
                landingLinkLayout.setVisibility(View.GONE);
            }
        }

        // Lead text is filled only with a settings object and a non-empty redirect url. Otherwise
        // both the call-to-action bar and the landing link are hidden.
        if(this.appSettings != null 
                && campaign != null 
                && campaign.getRedirectUrl() != null 
                && !campaign.getRedirectUrl().isEmpty())
        {
            if(campaign.getLeadText() != null && !campaign.getLeadText().isEmpty()) 
            {
                // Both literal backslash-n sequences and real newlines become spaces, so
                // "Tap\nhere" in either form shows as "Tap here" on one line. The same text goes
                // to both views.
                this.callToActionText.setText( campaign.getLeadText().replace("\\n", " ").replace("\n", " ") );
                this.landingLinkText.setText( campaign.getLeadText().replace("\\n", " ").replace("\n", " ") );
            }
            else 
            {
                // Without a campaign lead text, both views fall back to the localized
                // "android_landing_lead_text" string.
                this.callToActionText.setText( this.appSettings.getLocalizedString("android_landing_lead_text") );
                this.landingLinkText.setText( this.appSettings.getLocalizedString("android_landing_lead_text") );
            }
        }
        else
        {
            this.callToActionLayout.setVisibility(View.GONE);
            this.landingLinkLayout.setVisibility(View.GONE);
        }
        
     
        
        // This check has the final say on the landing link. The link is visible only for
        // landingLinkMode 0 with a non-empty redirect url, which overrides what the earlier steps
        // set, and any other mode hides it.
        if(campaign != null && campaign.getLandingLinkMode() == 0
                && campaign.getRedirectUrl() != null && !campaign.getRedirectUrl().isEmpty())
        {
            this.landingLinkLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.landingLinkLayout.setVisibility(View.GONE);
        }

        // register for click events
        this.landingTopLayout.setOnClickListener(this);
        
        // schedule auto click back (taken back when the view goes)
        handler.postDelayed(autoCloseTask, (campaign != null ? campaign.getAutoCloseDelay() * 1000 : 0L));
        
        // top text related binds
        if(campaign != null && campaign.getTopTextTemplate() != null)
        {
            // have custom template, allow placeholder replacement
            String topText = campaign.getTopTextTemplate();
            
            // replace reward name placeholder
            if(this.appSettings != null &&
                    this.appSettings.getRewardNamePlaceholder() != null &&
                    campaign.getRewardName() != null) 
            {
                // replace swaps every occurrence of the placeholder text. For example, a template
                // "Earn {q} {n}" with placeholders "{n}" and "{q}" and a reward of "50" "Gems"
                // becomes "Earn 50 Gems". A missing placeholder or value leaves that token in the
                // text.
                topText = topText.replace(this.appSettings.getRewardNamePlaceholder(), campaign.getRewardName());
            }
            
            // replace reward quantity placeholder
            if(this.appSettings != null &&
                    this.appSettings.getRewardQuantityPlaceholder() != null &&
                    campaign.getRewardQuantity() != null) {

                topText = topText.replace(this.appSettings.getRewardQuantityPlaceholder(), campaign.getRewardQuantity());
            }      

            // The template result wins over every reward-type header below, even when the template
            // contains no placeholders.
            this.landingTopText.setText(topText);
            
        } 
        else 
        {
            // does it have an ITEM type ?
            if(this.appSettings != null && campaign != null && campaign.getRewardType() != null 
                    && campaign.getRewardType().compareTo("ITEM") == 0)
            {
                // compareTo(...) == 0 is an exact, case-sensitive match, so "item" falls to the
                // unknown branch. A header "You got" with quantity "50" and name "Gems" gives "You
                // got 50 Gems", and a null quantity or name prints as "null".
                this.landingTopText.setText(String.format("%s %s %s", this.appSettings.getLocalizedString("android_landing_label_header_item"), campaign.getRewardQuantity(), campaign.getRewardName()));
            }
            // does it have an ACCESS type ?
            else if(this.appSettings != null && campaign != null && campaign.getRewardType() != null
                    && campaign.getRewardType().compareTo("ACCESS") == 0)
            {
                // ACCESS rewards show only the localized header, without quantity or name.
                this.landingTopText.setText(this.appSettings.getLocalizedString("android_landing_label_header_access"));
            }
            // we have no settings at all
            else if(this.appSettings == null)
            {
                // Reached for any reward type when appSettings is null, since the ITEM and ACCESS
                // branches both need settings. The text is fixed English because no localized
                // strings are available.
                this.landingTopText.setText("Thank you for watching!");
            }
            // unknown reward type
            else 
            {
                // appSettings is non-null here. A null campaign, a null reward type or any other
                // type lands in this branch.
                this.landingTopText.setText(this.appSettings.getLocalizedString("android_landing_label_header_unknown"));
            }
        }
    }        
    /**
     * Create a new instance of the fragment with the given arguments
     */
    public static LandingFragment newInstanceImpl(Placement placement, Campaign campaign, AppSettings settings)
    {
        // create the fragment
        LandingFragment f = new LandingFragment();

        // create the arguments
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateImpl. Keeping the objects in the
        // arguments bundle lets the framework restore them when it recreates the fragment through
        // the no-argument constructor.
        args.putSerializable("placementWithZone", placement);
        args.putSerializable("campaign", campaign);
        args.putSerializable("settings", settings);

        // add the arguments
        f.setArguments(args);

        // return the instance
        return f;
    }
    
    
    /**
     * Returns a blurred ARGB_8888 copy of image, or null when image is null or the RenderScript
     * work throws. On success and on every caught failure the input bitmap is recycled, so callers
     * must pass a bitmap they no longer need.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmapImpl(final Bitmap image) {
        
        Bitmap blurredBitmap = null;
        
        if (image == null)
        {
            return null;
        }
        
        try{
            // init script run time
            final RenderScript rs = RenderScript.create(getActivity());
            // The intrinsic is created for U8_4, four bytes per pixel, so the input is converted
            // to a mutable ARGB_8888 working copy. That copy also receives the blurred output.
            final Bitmap workBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
            Allocation tmpIn = null;
            // From API 18 the allocation is created with USAGE_SHARED, so the script and the
            // bitmap can share memory. API 17 uses the plain overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                tmpIn = Allocation.createFromBitmap(rs, workBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT | Allocation.USAGE_SHARED);
            } else {
                tmpIn = Allocation.createFromBitmap(rs, workBitmap);
            }
            
            // The output allocation has the same type, size and element as the input, which copyTo
            // into workBitmap requires.
            final Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setInput(tmpIn);
            // 25 is the largest radius ScriptIntrinsicBlur accepts, so this is the strongest blur
            // available.
            theIntrinsic.setRadius(25.0f);
            theIntrinsic.forEach(tmpOut);
            
            // writing to workBitmap
            tmpOut.copyTo(workBitmap);
            // blurredBitmap is set only after the output has been copied back, so any caught
            // failure leaves it null and the method returns null.
            blurredBitmap = workBitmap;
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
            
            // clear original bitmap
            image.recycle();
        }
        catch (OutOfMemoryError e) {
            // Failure paths still recycle the input, matching the success path, and only log at
            // developer level.
            if (!image.isRecycled()) { image.recycle(); }
            SdkLog.log(false, "LandingFragment", "Error blurBitmap  OutOfMemoryError - " +e.getMessage(), SdkLog.LogLevel.LOG_DEV );
        }
        catch (Exception e) {
            if (!image.isRecycled()) { image.recycle(); }
            SdkLog.log(false, "LandingFragment", "Error blurBitmap - " +e.getMessage(), SdkLog.LogLevel.LOG_DEV );
        }
        
        return blurredBitmap;
    }

    /**
     * Replace regular delivered strings containing placeholder names
     * with actual values
     */
    private String replacePlaceholdersImpl(String url)
    {
        // is the url not null or empty 
        if(url != null && !url.isEmpty()) {
                       
            // yes, do we have settings and a campaign
            if((campaign != null) && (appSettings != null)) {
                
                // get the current orientation
                final String orientation = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait";

                // create mapping to replaceable items 
                final HashMap<String, Object> tagValues = new HashMap<String, Object>();
                // Orientation is "Landscape" only for ORIENTATION_LANDSCAPE and "Portrait"
                // otherwise, and the page tag is fixed to "Landing".
                // appSettings.replacePlaceholders does the substitution and also receives
                // Preferences, the SDK level and the device model. The url comes back unchanged
                // when it is null or empty or when campaign or appSettings is missing.
                tagValues.put("[CURRENTORIENTATION]", orientation);
                tagValues.put("[PLACEMENTCODE]",      campaign.getPlacementCode());
                tagValues.put("[CAMPAIGNCODE]",       campaign.getCampaignCode());
                tagValues.put("[CURRENTPAGE]",        "Landing");
                tagValues.put("[TRANSACTIONID]",      campaign.getTransactionId());

                // do the replacing 
                url = appSettings.replacePlaceholders(url,
                        tagValues,
                        Preferences.getInstance(),
                        Build.VERSION.SDK_INT,
                        Build.MODEL);
            }
        }

        // return the url
        return url;
    }

    /**
     * Finds views
     * @param v the view to use
     */
    private void findViews(View v)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
        // With the SDK off, the views stay null. bindCampaignData checks the same flag and is
        // skipped too.
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
        findViewsImpl(v);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
    }

    /**
     * Binds campaigns data
     */
    private void bindCampaignData()
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg()V");
        // When disabled, nothing is bound and no auto-close task is posted.
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg()V");
        bindCampaignDataImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg()V");
    }

    /**
     *  Blur bitmap
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(final Bitmap image) { 
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // With the SDK off, the result comes from DexBridge.generateEmptyObject rather than
            // blurBitmapImpl, and the input bitmap is not recycled.
            return (Bitmap) DexBridge.generateEmptyObject("Landroid/graphics/Bitmap;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        Bitmap result = blurBitmapImpl(image);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
        return result;
    }

    /**
     * Returns the top image view of the given fragment
     */
    static ImageView getLandingTopImage(LandingFragment fragment)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/LandingFragment;)Landroid/widget/ImageView;");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // The fallback gives callers a new, detached ImageView on the application context
            // rather than this fragment's view, so they receive a non-null view.
            return new ImageView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/LandingFragment;)Landroid/widget/ImageView;");
        ImageView view = getLandingTopImageImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/LandingFragment;)Landroid/widget/ImageView;");
        return view;
    }

    /**
     * Helper static method for creating new instances
     * @return instance
     */
    public static LandingFragment newInstance(Placement placement, Campaign campaign, AppSettings settings)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/LandingFragment;");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, callers get DexBridge's empty object for this type instead of a
            // fragment carrying arguments.
            return (LandingFragment) DexBridge.generateEmptyObject("Lcom/bridano/sdkandroid/LandingFragment;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/LandingFragment;");
        LandingFragment fragment = newInstanceImpl(placement, campaign, settings);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/LandingFragment;");
        return fragment;
    }

    /**
     * Replace regular delivered strings containing placeholder names
     * with actual values
     */
    private String replacePlaceholders(String url) {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, the url is not substituted and the caller gets DexBridge's empty
            // object for String.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;)Ljava/lang/String;");
        String result = replacePlaceholdersImpl(url);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;)Ljava/lang/String;");
        return result;
    }

    /**
     * Opens the url in the store, the internal web view or an external browser
     */
    private void openUrl(String url, boolean external, Bundle extras)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;ZLandroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, no store, web view or browser is opened.
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;ZLandroid/os/Bundle;)V");
        openUrlImpl(url, external, extras);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->xo2cHj6Qcg(Ljava/lang/String;ZLandroid/os/Bundle;)V");
    }

    @Override
    public void onClick(View view)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->onClick(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, clicks are ignored.
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->onClick(Landroid/view/View;)V");
        onClickImpl(view);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->onClick(Landroid/view/View;)V");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->onCreate(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // super.onCreate still runs when disabled, since a Fragment must call through to it.
            // The arguments are not read, so placement, campaign and appSettings stay unset.
            super.onCreate(savedInstanceState);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->onCreate(Landroid/os/Bundle;)V");
        onCreateImpl(savedInstanceState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->onCreate(Landroid/os/Bundle;)V");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, the fragment shows an empty, GONE view, so neither findViews nor
            // bindCampaignData runs.
            View view = new View(getActivity());
            view.setVisibility(View.GONE);
            return view;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        View view = onCreateViewImpl(inflater, container, savedInstanceState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Not behind the SDK check, so a pending auto-close task is removed whenever the view is
        // destroyed and never runs against a destroyed view.
        super.onDestroyView();
        handler.removeCallbacks(autoCloseTask);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // Returning false leaves the key unconsumed, so back gets its default handling.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        boolean handled = onKeyImpl(view, keyCode, event);
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        return handled;
    }

    /**
     * Routes a click by comparing the view's id with the stored views. The top area exits, and
     * every other wired view opens the campaign's redirect url.
     */
    public void onClickImpl(View view)
    {
        // top area returns to the game
        if (view.getId() == landingTopLayout.getId())
        {
            // The top area is the exit: it tracks AdUserBackToGame, reports an OK result for the
            // placement and finishes the activity, the same steps as backToGameImpl.
            EventTracker.track(AdTracking.getInstance(), this.campaign, Campaign.TrackingEvent.AdUserBackToGame, null,
                    appSettings, "LandingFragment");
            Preferences.getInstance().notifyResult(placement, Campaign.CampaignStatus.OK.toString());
            getActivity().finish();
            return;
        }
        String url = null;
        Campaign.TrackingEvent event;
        // Link, thumbnail or background, and call-to-action clicks all open the redirect url after
        // placeholder substitution, and they differ only in the tracking event. Without a campaign
        // or a redirect url, url stays null and nothing happens.
        if (this.campaign != null && view.getId() == landingLinkLayout.getId())
        {
            if (this.campaign.getRedirectUrl() != null && !this.campaign.getRedirectUrl().isEmpty())
            {
                url = replacePlaceholders(this.campaign.getRedirectUrl());
                event = Campaign.TrackingEvent.AdLandingClickThruLink;
            }
            else
            {
                event = null;
            }
        }
        else if (this.campaign != null && (view.getId() == thumbnailImage.getId() || view.getId() == blurredBackground.getId()))
        {
            if (this.campaign.getRedirectUrl() != null && !this.campaign.getRedirectUrl().isEmpty())
            {
                url = replacePlaceholders(this.campaign.getRedirectUrl());
                event = Campaign.TrackingEvent.AdLandingClickThruThumbnail;
            }
            else
            {
                event = null;
            }
        }
        else if (this.campaign != null && view.getId() == callToActionLayout.getId() && this.campaign.getRedirectUrl() != null
                && !this.campaign.getRedirectUrl().isEmpty())
        {
            url = replacePlaceholders(this.campaign.getRedirectUrl());
            event = Campaign.TrackingEvent.AdLandingClickThruMainRedirect;
        }
        else
        {
            event = null;
        }
        // Tracking happens only when there is a url to open, just before openUrl. The bundle keys
        // are the extras the web view activity receives.
        if (url != null && !url.isEmpty())
        {
            EventTracker.track(AdTracking.getInstance(), this.campaign, event, null, appSettings, "LandingFragment");
            Bundle bundle = new Bundle();
            bundle.putString("urlWebview", url);
            bundle.putSerializable("settingsApp", appSettings);
            bundle.putSerializable("campaign", this.campaign);
            // The campaign flag decides whether openUrlImpl may use the in-app web view or must go
            // straight to an external handler.
            boolean external = this.campaign.isExternalRedirect();
            openUrl(url, external, bundle);
        }
    }

    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.vc__fragment_landing, container, false);
        // findViews must run before bindCampaignData, which writes into the views it looks up.
        findViews(view);
        bindCampaignData();
        // The root view takes focus even in touch mode so that its OnKeyListener, this fragment,
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        return view;
    }

    public void onCreateImpl(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, placement, campaign and appSettings keep whatever BaseFragment left
        // in them. The keys must match newInstanceImpl.
        if (getArguments() != null)
        {
            placement = (Placement) getArguments().getSerializable("placementWithZone");
            campaign = (Campaign) getArguments().getSerializable("campaign");
            appSettings = (AppSettings) getArguments().getSerializable("settings");
        }
    }

    /**
     * Returns true, consuming the event, for the back key only while the top image is not visible,
     * so back is blocked until that image shows. Both key-down and key-up are treated alike, and
     * any other key passes through.
     */
    public boolean onKeyImpl(View view, int keyCode, KeyEvent event)
    {
        // consume back while the top image is not visible
        return keyCode == KeyEvent.KEYCODE_BACK && landingTopImage.getVisibility() != View.VISIBLE;
    }

    /**
     * Same exit steps as a click on the top area. It needs a live activity, since it finishes it.
     */
    public void backToGameImpl()
    {
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdUserBackToGame, null,
                appSettings, "LandingFragment");
        Preferences.getInstance().notifyResult(placement, Campaign.CampaignStatus.OK.toString());
        getActivity().finish();
    }

    @Override
    public void backToGame()
    {
        Logger.d("AcmeMedia|SafeDK: Execution> Lcom/bridano/sdkandroid/LandingFragment;->uwohhkk2qo()V");
        if (!DexBridge.isSDKEnabled("com.bridano"))
        {
            // When disabled, the base class's backToGame runs instead of the tracked exit.
            super.backToGame();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/LandingFragment;->uwohhkk2qo()V");
        backToGameImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/LandingFragment;->uwohhkk2qo()V");
    }

}
