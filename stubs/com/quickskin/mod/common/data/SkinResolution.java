// Stand-in for the skin-menu mod's skin sizes, which no registry here serves.
package com.quickskin.mod.common.data;

public enum SkinResolution {
    STANDARD
}
