package io.voodoo.adn.xenoss.internal.vast.model

/** Why a VAST ad failed, with the VAST error [code] its Error beacons get as [ERRORCODE]. */
enum class VastError(val code: Int) {
    VastParseError(100),
    VastWrapperError(301),
    VastWrapperLimitError(302),
    VastNoAdError(303),
    VastFileEmptyUrlError(401),
    VastFileDownloadHttpError(401),
    VastFileDownloadTimeout(402),
    VastNoMediaFileError(403),
    VastFileDownloadException(405),
    VastMediaDisplayError(405),
    VastGetCacheDirectoryError(900),
}
