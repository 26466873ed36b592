/*
 * Turns VAST XML into an Ad on the IO dispatcher with a loop that handles one document per pass.
 * Each pass parses the XML, adds its beacons to lists shared by every pass, and then either
 * fetches the Wrapper's next XML and goes round again or, on an InLine, downloads the media and
 * builds the Ad. Because the lists only grow, an error at any depth reaches the Error URLs of
 * every document read up to that point. All element lookups go through path, which walks direct
 * children by tag name, and texts, which keeps trimmed, non-blank contents.
 */
package io.voodoo.adn.xenoss.internal.vast

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.voodoo.adn.xenoss.internal.utils.AdCreativeRepository
import io.voodoo.adn.xenoss.internal.utils.Result
import io.voodoo.adn.xenoss.internal.utils.adCreativeRepository
import io.voodoo.adn.xenoss.internal.utils.httpClientInstance
import io.voodoo.adn.xenoss.internal.vast.model.StaticResource
import io.voodoo.adn.xenoss.internal.vast.model.VastError
import io.voodoo.adn.xenoss.internal.vast.model.VastResource
import io.voodoo.adn.xenoss.internal.vast.render.Ad
import io.voodoo.adn.xenoss.internal.vast.render.Companion
import io.voodoo.adn.xenoss.internal.vast.render.Icon
import io.voodoo.adn.xenoss.internal.vast.render.Linear
import io.voodoo.adn.xenoss.internal.vast.render.Tracking
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * The sixth Wrapper fails with VastWrapperLimitError before its URI is fetched.
 */
private const val MAX_WRAPPERS = 5
/**
 * Matched exactly against a MediaFile's type attribute; a MediaFile with any other type, or none,
 * is skipped.
 */
private val MEDIA_TYPES = listOf("video/mp4", "video/3gpp", "video/webm")

/**
 * Parses the VAST of [invoke]'s adm; a Wrapper's VASTAdTagURI is fetched in turn (at most [MAX_WRAPPERS]), its
 * Impression, Error, TrackingEvents and ClickTracking added to the InLine's. The first MediaFile of a supported type
 * is downloaded into the creative cache; the first Companion with a resource is the end card. A failure fires the
 * Error beacons known so far with its error code.
 */
internal class VastAdLoaderImpl(
    private val httpClient: HttpClient = httpClientInstance(),
    private val creativeRepository: AdCreativeRepository = adCreativeRepository(),
    private val tracker: VastTracker = VastTracker(),
) : VastAdLoader {

    // Runs the parsing, wrapper fetches and media download off the main thread.
    override suspend fun invoke(adm: String): Result<Ad, VastError> = withContext(Dispatchers.IO) { load(adm) }

    private suspend fun load(adm: String): Result<Ad, VastError> {
        // These three lists live for the whole loop, so wrapper beacons end up in the final Ad.
        val impressions = mutableListOf<String>()
        val errors = mutableListOf<String>()
        val tracking = mutableListOf<Tracking>()
        // Replaced by each Wrapper's fetched response before the next pass.
        var xml = adm
        var wrappers = 0
        while (true) {
            // parse gives null for any XML it cannot read.
            val document = parse(xml) ?: return fail(errors, VastError.VastParseError)
            // Only the first Ad element is used; later ones are ignored.
            val ad = document.documentElement.path("Ad").firstOrNull() ?: return fail(errors, VastError.VastNoAdError)
            // InLine comes first in the joined list, so an Ad holding both is treated as InLine.
            val body = (ad.path("InLine") + ad.path("Wrapper")).firstOrNull() ?: return fail(errors, VastError.VastParseError)
            // Added before checking the body type, so a Wrapper's beacons are kept too.
            impressions += body.path("Impression").texts()
            errors += body.path("Error").texts()
            // The first Linear found across all Creative elements; a Creative without one is
            // passed over.
            val linear = body.path("Creatives", "Creative", "Linear").firstOrNull()
            linear?.let { tracking += trackingOf(it) }
            if (body.tagName == "Wrapper") {
                // The counter goes up before the compare, so exactly MAX_WRAPPERS wrappers are
                // allowed.
                if (++wrappers > MAX_WRAPPERS) return fail(errors, VastError.VastWrapperLimitError)
                // A missing URI, a thrown request or a non-2xx status all end as VastWrapperError.
                xml = body.path("VASTAdTagURI").texts().firstOrNull()?.let { fetch(it) }
                    ?: return fail(errors, VastError.VastWrapperError)
                continue
            }
            // No Linear at all also ends as VastNoMediaFileError.
            val mediaUrl = linear?.path("MediaFiles", "MediaFile")
                ?.firstOrNull { it.getAttribute("type") in MEDIA_TYPES }?.textContent?.trim()
                ?: return fail(errors, VastError.VastNoMediaFileError)
            // A failed download keeps the repository's own error code.
            return when (val media = creativeRepository.getCreativeFile(mediaUrl)) {
                is Result.Failure -> fail(errors, media.value)
                is Result.Success -> Result.Success(
                    Ad(
                        linear = Linear(
                            localMediaResource = media.value,
                            networkMediaResource = mediaUrl,
                            tracking = tracking,
                            icon = linear.path("Icons", "Icon").firstOrNull()?.let(::iconOf),
                            clickThroughUrl = linear.path("VideoClicks", "ClickThrough").texts().firstOrNull(),
                        ),
                        companion = body.path("Creatives", "Creative", "CompanionAds", "Companion")
                            .firstNotNullOfOrNull(::companionOf),
                        impressionTracking = impressions,
                        errorTracking = errors,
                    )
                )
            }
        }
    }

    // Fires the collected Error beacons with the error's code, then returns the same error.
    private fun fail(errorTracking: List<String>, error: VastError): Result<Ad, VastError> {
        tracker.track(errorTracking, error)
        return Result.Failure(error)
    }

    // Any exception while configuring or parsing yields null.
    private fun parse(xml: String): Document? = runCatching {
        DocumentBuilderFactory.newInstance().apply {
            // VAST has no DOCTYPE: refused with its entities where the parser has the feature (Android's has not)
            runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        }.newDocumentBuilder().parse(InputSource(StringReader(xml)))
    }.getOrNull()

    // A thrown request or a non-success status yields null, not an exception.
    private suspend fun fetch(url: String): String? = runCatching {
        httpClient.get(url).takeIf { it.status.isSuccess() }?.bodyAsText()
    }.getOrNull()

    private fun trackingOf(linear: Element): List<Tracking> =
        linear.path("TrackingEvents", "Tracking").map {
            // DOM returns "" for a missing attribute, so a missing offset becomes null.
            Tracking(it.getAttribute("event"), it.textContent.trim(), it.getAttribute("offset").ifEmpty { null })
        } + linear.path("VideoClicks", "ClickTracking").texts().map { Tracking("click", it) }

    // Only the first Icon reaches here.
    private fun iconOf(icon: Element) = Icon(
        clickTracking = icon.path("IconClicks", "IconClickTracking").texts(),
        viewTracking = icon.path("IconViewTracking").texts(),
        clickThroughUrl = icon.path("IconClicks", "IconClickThrough").texts().firstOrNull(),
    )

    // Returns null when no resource is found, so firstNotNullOfOrNull moves on to the next
    // Companion.
    private fun companionOf(companion: Element): Companion? {
        // Order is StaticResource, then IFrameResource, then HTMLResource; a StaticResource
        // element is taken even with blank text, while the other two need non-blank text.
        val resource = companion.path("StaticResource").firstOrNull()
            ?.let { VastResource.Static(StaticResource(it.textContent.trim(), it.getAttribute("creativeType"))) }
            ?: companion.path("IFrameResource").texts().firstOrNull()?.let { VastResource.IFrame(it) }
            ?: companion.path("HTMLResource").texts().firstOrNull()?.let { VastResource.HTML(it) }
            ?: return null
        // A missing or non-numeric width or height becomes null.
        return Companion(
            resource = resource,
            clickThroughUrl = companion.path("CompanionClickThrough").texts().firstOrNull(),
            clickTracking = companion.path("CompanionClickTracking").texts(),
            creativeViewTracking = companion.path("TrackingEvents", "Tracking")
                .filter { it.getAttribute("event") == "creativeView" }.texts(),
            widthPx = companion.getAttribute("width").toIntOrNull(),
            heightPx = companion.getAttribute("height").toIntOrNull(),
        )
    }

    /** The elements under this one along the path of child element names. */
    private fun Element.path(vararg names: String): List<Element> = names.fold(listOf(this)) { elements, name ->
        elements.flatMap { parent ->
            (0 until parent.childNodes.length).map { parent.childNodes.item(it) }
                .filterIsInstance<Element>().filter { it.tagName == name }
        }
    }

    // Blank elements are dropped, so an empty Impression adds no URL.
    private fun List<Element>.texts(): List<String> = map { it.textContent.trim() }.filter { it.isNotEmpty() }
}
