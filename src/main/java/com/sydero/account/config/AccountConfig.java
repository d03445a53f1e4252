/*
 * Immutable holder for the per-platform login configs, created only through its nested builder
 * because the constructor and setters are private. The builder collects configs, and build copies
 * every builder field into a new instance, so any platform never given to the builder comes out
 * null from its getter.
 */
package com.sydero.account.config;

public class AccountConfig {

    private FacebookLoginConfig facebookConfig;
    private InstagramLoginConfig instagramConfig;
    private GoogleLoginConfig googleConfig;

    private AccountConfig(){}

    public FacebookLoginConfig getFacebookConfig() {
        return facebookConfig;
    }

    private void setFacebookConfig(FacebookLoginConfig facebookConfig) {
        this.facebookConfig = facebookConfig;
    }

    public InstagramLoginConfig getInstagramConfig() {
        return instagramConfig;
    }

    private void setInstagramConfig(InstagramLoginConfig instagramConfig) {
        this.instagramConfig = instagramConfig;
    }

    public GoogleLoginConfig getGoogleConfig() {
        return googleConfig;
    }

    private void setGoogleConfig(GoogleLoginConfig googleConfig) {
        this.googleConfig = googleConfig;
    }

    /**
     * Fluent builder: each with method returns the same builder, so calls chain from newBuilder to
     * build.
     */
    public static final class AccountConfigBuilder {
        private FacebookLoginConfig facebookConfig;
        private InstagramLoginConfig instagramConfig;
        private GoogleLoginConfig googleConfig;

        private AccountConfigBuilder() {
        }

        public static AccountConfigBuilder newBuilder() {
            return new AccountConfigBuilder();
        }

        public AccountConfigBuilder withGoogleConfig(GoogleLoginConfig googleConfig) {
            this.googleConfig = googleConfig;
            return this;
        }

        /**
         * Each call makes a fresh AccountConfig, so reassigning builder fields afterwards does not
         * change instances already built.
         */
        public AccountConfig build() {
            AccountConfig instance = new AccountConfig();
            instance.setFacebookConfig(facebookConfig);
            instance.setInstagramConfig(instagramConfig);
            instance.setGoogleConfig(googleConfig);
            return instance;
        }
    }
}
