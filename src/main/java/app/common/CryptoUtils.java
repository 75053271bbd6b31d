/*
 * Hybrid encryption helpers: a random AES key encrypts the payload and RSA encrypts that key, with
 * everything carried as Base64 text.
 */
package app.common;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.RSA;

import com.hy.platform.net.retrofit.ResourceConfig;

import java.util.HashMap;
import java.util.Map;

public class CryptoUtils {

    public static String decrypt(String content,String key){
        RSA rsa = new RSA(ResourceConfig.ppgisContent,null);
        byte[] _key_byte = Base64.decode(key);
        // The RSA-decrypted bytes are turned into a string, and that string's bytes become the AES
        // key, so the sender must have encrypted the key in that text form.
        String _key_str = new String(rsa.decrypt(_key_byte, KeyType.PrivateKey));

        return SecureUtil.aes(_key_str.getBytes()).decryptStr(Base64.decode(content));

    }

    public static Map<String,String> encryptParams(String params){
        Map<String,String> _rsaMap = new HashMap<>();
        String key = RandomUtil.randomString(32);
        RSA rsa = new RSA(null,ResourceConfig.jppoContent);
        String rsaKey = Base64.encode(rsa.encrypt(key, KeyType.PublicKey));
        String rsaParams =Base64.encode(SecureUtil.aes(key.getBytes()).encrypt(params));
        // The nonce is random and plays no part in either encryption; it only travels alongside
        // key and data.
        String nonce = RandomUtil.randomString(6);
        _rsaMap.put("key", rsaKey);
        _rsaMap.put("nonce", nonce);
        _rsaMap.put("data", rsaParams);
        return _rsaMap;
    }
}
