// Stand-in for the Facebook SDK's SharePhotoContent: the photos to share, built with its Builder.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {

	private final List<SharePhoto> photos;

	private SharePhotoContent(Builder builder) {
		this.photos = new ArrayList<>(builder.photos);
	}

	@Override
	public String toString() {
		return "SharePhotoContent{photos=" + photos + "}";
	}

	public static final class Builder {

		private final List<SharePhoto> photos = new ArrayList<>();

		public Builder addPhoto(SharePhoto photo) {
			photos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
