// Replacement for the Freshchat SDK's user.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    public String externalId;
    public String restoreId;
    public String firstName;
    public String email;
    public String phoneCountryCode;
    public String phone;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
