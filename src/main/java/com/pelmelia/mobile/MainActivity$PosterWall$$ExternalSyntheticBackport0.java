/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelmelia.mobile;

public final class MainActivity$PosterWall$$ExternalSyntheticBackport0 {
}
