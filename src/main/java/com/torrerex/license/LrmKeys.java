/*
 * Holds licensing key material as string constants grouped by role. There is an external public
 * key, an internal public and private pair, and partner trial and partner full public and private
 * pairs. Each public constant is a single literal concatenated at compile time, so the value is
 * one unbroken string with no separators. The class holds no state and no methods; callers read
 * the constants directly.
 */
package com.torrerex.license;

/**
 * Final with only static constants, so it cannot be subclassed, and the private constructor below
 * prevents instances.
 */
public final class LrmKeys {

    /**
     * External public key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String EXTERNAL_PUBLIC_KEY =
        "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6"
            + "512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbb"
            + "a9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215"
            + "009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f957"
            + "4c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb"
            + "3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03"
            + "81850002818100c1298dd1121af81063ad18ab650f65a035068793fa0d08e63bd1709f6673d16bac3312e605f126f1697e17cb4"
            + "12b1df79b5d1efe702e767247be68a3991dbabd85bb6ad36b80d4ba4bd9e4bd3f76a1af9d2605a81ca8a1d0af4c43c9bb4bf499"
            + "5e9a841ed0fe66ca8e006b63c84a20e94f2cbc2a511ce3c815735defe0fa6d72";

    /**
     * Internal public key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String INTERNAL_PUBLIC_KEY =
        "308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6"
            + "512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba"
            + "9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c702150097"
            + "60508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0"
            + "782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea"
            + "37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818400028180"
            + "315c62ac6b216ed18b6e89f09501268019248ecccaa1f80d857ed357140668715e73e5c5c658a4361453c5b5616fa6e92ae41d56f"
            + "fde9258f6a856d22b387cc31e511e9e14e332853df67d799b56e9a76188ef00a837b0791816ea1bd9334779b67533b791cb22e9a2e"
            + "2d812c79e99dde5df82f1ab63b2f24b58709025423380";

    /**
     * Internal private key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String INTERNAL_PRIVATE_KEY = "<INTERNAL_PRIVATE_KEY>";

    /**
     * Partner oracle trial public key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String PARTNER_ORACLE_TRIAL_PUBLIC_KEY =
        "308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6"
            + "512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7fe"
            + "b7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f1"
            + "5230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159"
            + "578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa2135"
            + "62f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a038184000281802c2a9eece26e1020"
            + "a219def3c87f7b66089ad460dad8962d63bf06ee454904882195ac25a08e07b487c207782ec81ef94890ed94f84ba8ee94c4f4d4d843d"
            + "1dda8d9548b1a82cee593e75df2269513ba09b5ee7f84a1527f91a4a59ac5c819c9fad6c9c0f06c4f952104b1562fd5771e9814a41e376"
            + "1b6a7e790aa2ae0afce49";

    /**
     * Partner oracle trial private key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String PARTNER_ORACLE_TRIAL_PRIVATE_KEY = "<PARTNER_ORACLE_TRIAL_PRIVATE_KEY>";

    /**
     * Partner oracle full public key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String PARTNER_ORACLE_FULL_PUBLIC_KEY =
        "308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6"
            + "512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7fe"
            + "b7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f1"
            + "5230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159"
            + "578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa2135"
            + "62f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a038184000281805760846203dd6"
            + "7b7862ae803157a46d20d8baad3c711df90d3d74d0511672a4ac1aa59b60798435266814096fa365f3c6e14be8a8c381164cc8fa2f6d"
            + "4fa9d6862f77aeeade33796be4aa7a01efd73da5f8dc1a919b12a2e48043624d5a9fa988b2b1b91fdaffca2af9654090e9f1c1a48bfc7"
            + "9a2cb8c345a292e9ab55d3925c";

    /**
     * Partner oracle full private key.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String PARTNER_ORACLE_FULL_PRIVATE_KEY = "<PARTNER_ORACLE_FULL_PRIVATE_KEY>";

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private LrmKeys() { }
}
