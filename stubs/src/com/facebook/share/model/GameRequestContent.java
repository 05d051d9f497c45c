// Stand-in for the Facebook SDK's GameRequestContent: message, title, data and recipient filter of a
// game request, built with its Builder.
package com.facebook.share.model;

/**
 * Builder values are copied into an immutable request; unlike the SDK class, it holds no
 * recipients, action type or object id.
 */
public final class GameRequestContent {

	public enum Filters {
		APP_USERS,
		APP_NON_USERS
	}

	private final String message;
	private final String title;
	private final String data;
	private final Filters filters;

	private GameRequestContent(Builder builder) {
		this.message = builder.message;
		this.title = builder.title;
		this.data = builder.data;
		this.filters = builder.filters;
	}

	@Override
	public String toString() {
		return "GameRequestContent{message=" + message + ", title=" + title + ", data=" + data + ", filters="
				+ filters + "}";
	}

	public static final class Builder {

		private String message;
		private String title;
		private String data;
		private Filters filters;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setFilters(Filters filters) {
			this.filters = filters;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
