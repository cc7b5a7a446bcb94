// Stand-in for the Facebook Audience Network SDK's Ad, which no registry here serves.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
