// Stand-in for the Braze SDK's gender values (the SDK is not served here).
package com.braze.enums;

public enum Gender {
    MALE,
    FEMALE
}
