package com.raldator.security;

/**
 * Stand-in for the maker's licence check. The licence server cannot be reached, so every check is
 * refused.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
