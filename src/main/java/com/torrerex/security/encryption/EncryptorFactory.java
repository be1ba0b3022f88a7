/*
 * Builds encryption workers and password strategies from configuration strings. The one-argument
 * create picks AESWorker or BlowfishWorker by case-insensitive name, without a keystore. The
 * four-argument create defaults null names to HARDCODED and AES, builds the password strategy,
 * then hands off to the enum-typed create, which resolves the keystore location and constructs the
 * worker. Unknown names fail with IllegalArgumentException.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetHardCodedPasswordStrategy;
import com.torrerex.security.strategy.GetObfuscatePasswordStrategy;
import com.torrerex.security.strategy.GetPasswordFromFileStrategy;
import com.torrerex.security.strategy.GetPasswordStrategy;
import com.torrerex.security.strategy.GetPasswordStrategyType;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.ResourcePathResolver;

import java.util.HashMap;
import java.util.Map;

public class EncryptorFactory {
    public static enum CipherAlgorithm {
        AES, BLOWFISH
    }

    public static final byte[] DEFAULT_SALT = "ExAmPlEsAlT".getBytes();
    /**
     * An option whose key, trimmed and lower-cased, ends with this suffix supplies the file for
     * the FILE password strategy.
     */
    public static final String KEYSTORE_PASSWORD_STRATEGY_SUFFIX = "strategy-file";

    /**
     * A null name matches neither branch, since equalsIgnoreCase(null) is false, and ends in the
     * exception.
     */
    public static EncryptionStrategy create(String cipherAlgorithm){
       if(CipherAlgorithm.AES.name().equalsIgnoreCase(cipherAlgorithm)) {
           return new AESWorker();
       } else if(CipherAlgorithm.BLOWFISH.name().equalsIgnoreCase(cipherAlgorithm)) {
           return new BlowfishWorker();
       }

       throw new IllegalArgumentException("Unsupported cipher algorithm:" + cipherAlgorithm);
    }

    /**
     * Creates a KeyStoreStrategy using the arguments provided with defaults in case they are null.
     */
    public static KeyStoreStrategy create(String cipherAlgorithm, String keyStoreUrl,
            String getPasswordStrategy, Map<String, String> passwordStrategyOptions) {
        if(getPasswordStrategy == null) {
            getPasswordStrategy = GetPasswordStrategyType.HARDCODED.name();
        }
        if(cipherAlgorithm == null) {
            cipherAlgorithm = CipherAlgorithm.AES.name();
        }
        GetPasswordStrategy passwordStrategy = getPasswordStrategy(getPasswordStrategy, passwordStrategyOptions);
        // Upper-casing makes names case-insensitive: "aes" maps to AES, while "des" makes valueOf
        // throw IllegalArgumentException.
        CipherAlgorithm algorithm = CipherAlgorithm.valueOf(cipherAlgorithm.toUpperCase());

        return create(algorithm, keyStoreUrl, passwordStrategy);
    }

    /**
     * Creates a KeyStoreStrategy using the arguments provided.
     */
    public static KeyStoreStrategy create(CipherAlgorithm cipherAlgorithm, String keyStoreUrl, GetPasswordStrategy passwordStrategy) {
        // Both workers receive the same resolved path; a null algorithm matches neither branch and
        // reaches the exception.
        String keyStorePath = ResourcePathResolver.resolve(keyStoreUrl);
        if(CipherAlgorithm.AES == cipherAlgorithm) {
            return new AESWorker(keyStorePath, passwordStrategy);
        } else if(CipherAlgorithm.BLOWFISH == cipherAlgorithm) {
            return new BlowfishWorker(keyStorePath, passwordStrategy);
        }

        throw new IllegalArgumentException("Unsupported cipher algorithm:" + cipherAlgorithm);
    }

    /**
     * Copies the first matching option, in the map's iteration order, under the key "file"; only
     * the FILE strategy receives that map. A null name throws NullPointerException at toUpperCase,
     * which is why the four-argument create sets a default first.
     */
    public static GetPasswordStrategy getPasswordStrategy(String getPasswordStrategy,
        Map<String, String> passwordStrategyOptions) {

        Map<String, String> strategyParameterMap = new HashMap<>();

        //Get corresponding parameters for 'getPasswordStrategy'
        if (passwordStrategyOptions != null && !passwordStrategyOptions.isEmpty()) {
            for (Map.Entry<String, String> entry : passwordStrategyOptions.entrySet()) {
                // For example " Keystore-Strategy-File " becomes "keystore-strategy-file" and
                // matches; break keeps only the first match.
                if (entry.getKey().trim().toLowerCase().endsWith(KEYSTORE_PASSWORD_STRATEGY_SUFFIX)) {
                    strategyParameterMap.put("file", entry.getValue());
                    break;
                }
            }
        }

        GetPasswordStrategyType getPasswordStrategyType =
            GetPasswordStrategyType.valueOf(getPasswordStrategy.toUpperCase());

        GetPasswordStrategy passwordStrategy = null;

        switch(getPasswordStrategyType){
            case HARDCODED:
                passwordStrategy = new GetHardCodedPasswordStrategy();
                break;
            case FILE:
                passwordStrategy = new GetPasswordFromFileStrategy(strategyParameterMap);
                break;
            case OBFUSCATED:
                passwordStrategy = new GetObfuscatePasswordStrategy();
                break;
            // Any constant not listed above falls back to the hard-coded strategy.
            default:
                passwordStrategy = new GetHardCodedPasswordStrategy();
                break;
        }

        return passwordStrategy;
    }

    /**
     * Enum valueOf is case-sensitive, which is why the factory methods upper-case names before
     * lookup.
     */
    public static void main(String[] args) {
        System.out.print(GetPasswordStrategyType.valueOf("hardcoded"));

        System.out.print(GetPasswordStrategyType.valueOf("HARDCODED"));
    }
}
