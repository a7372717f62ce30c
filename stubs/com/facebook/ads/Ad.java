// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an ad the app holds.
package com.facebook.ads;

public interface Ad {
}
