// Stand-in for the skin-menu mod's skin record, which no registry here serves.
package com.quickskin.mod.common.data;

import java.nio.file.Path;

/** A skin of the local library; its type is "skin". */
public record AssetMetadata(String hash, String friendlyName, String type, Path path, SkinResolution resolution,
        boolean animated, int frameCount, long fileSize, String skinModel, long lastModified) {
}
