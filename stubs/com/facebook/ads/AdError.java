// Stand-in for the Facebook Audience Network SDK: the error every load reports, as there is no ad network here.
package com.facebook.ads;

public class AdError {
}
