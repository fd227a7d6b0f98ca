// Stand-in for the Facebook SDK's ShareContent: what is shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
