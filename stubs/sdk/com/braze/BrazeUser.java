// Stand-in for the Braze SDK's user (the SDK is not served here): keeps the attributes and aliases
// the app sets, as Braze would send them.
package com.braze;

import com.braze.enums.Gender;
import com.braze.enums.Month;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BrazeUser {

    private final String userId;
    /** Standard and custom attributes by name; an array attribute is a List. */
    public final Map<String, Object> attributes = new ConcurrentHashMap<>();
    /** Aliases by label. */
    public final Map<String, String> aliases = new ConcurrentHashMap<>();

    BrazeUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        attributes.put("email", email);
    }

    public void setCountry(String country) {
        attributes.put("country", country);
    }

    public void setDateOfBirth(int year, Month month, int day) {
        attributes.put("dob", String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month.ordinal() + 1, day));
    }

    public void setFirstName(String firstName) {
        attributes.put("first_name", firstName);
    }

    public void setLastName(String lastName) {
        attributes.put("last_name", lastName);
    }

    public void setGender(Gender gender) {
        attributes.put("gender", gender);
    }

    public void setHomeCity(String city) {
        attributes.put("home_city", city);
    }

    public void setPhoneNumber(String phoneNumber) {
        attributes.put("phone", phoneNumber);
    }

    public void addAlias(String alias, String label) {
        aliases.put(label, alias);
    }

    @SuppressWarnings("unchecked")
    public void addToCustomAttributeArray(String key, String value) {
        ((List<String>) attributes.computeIfAbsent(key, k -> new ArrayList<String>())).add(value);
    }

    public void setCustomUserAttribute(String key, double value) {
        attributes.put(key, value);
    }

    public void setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
