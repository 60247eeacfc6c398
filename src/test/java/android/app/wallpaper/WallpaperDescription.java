package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method signature; the
 * SDK 35 android-all lacks it, so WallpaperManager fails to load without this empty stand-in.
 */
public final class WallpaperDescription {
}
