package app.common;

import cn.hutool.core.codec.a_2;
import cn.hutool.core.util.n;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.d_2;

import com.hy.platform.net.retrofit.ResourceConfig;

import java.util.HashMap;
import java.util.Map;

public class CryptoUtils {

    public static String decrypt(String content,String key){
        d_2 rsa = new d_2(ResourceConfig.ppgisContent,null);
        byte[] _key_byte = a_2.a(key);
        String _key_str = new String(rsa.f(_key_byte, KeyType.PrivateKey));

        return cn.hutool.crypto.d_2.a(_key_str.getBytes()).decryptStr(a_2.a(content));

    }

    public static Map<String,String> encryptParams(String params){
        Map<String,String> _rsaMap = new HashMap<>();
        String key = n.g(32);
        d_2 rsa = new d_2(null,ResourceConfig.jppoContent);
        String rsaKey = a_2.c(rsa.d(key, KeyType.PublicKey));
        String rsaParams =a_2.c(cn.hutool.crypto.d_2.a(key.getBytes()).encrypt(params));
        String nonce = n.g(6);
        _rsaMap.put("key", rsaKey);
        _rsaMap.put("nonce", nonce);
        _rsaMap.put("data", rsaParams);
        return _rsaMap;
    }
}
