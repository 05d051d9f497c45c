// Stand-in for the Facebook SDK's ShareLinkContent: a link to share, built with its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		this.contentUrl = builder.contentUrl;
	}

	@Override
	public String toString() {
		return "ShareLinkContent{contentUrl=" + contentUrl + "}";
	}

	public static final class Builder {

		private Uri contentUrl;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
