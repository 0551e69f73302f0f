/*
 * Creates Ethereum accounts from a new or given mnemonic or from a raw private key, and reads a
 * private key back from the cached keystore. A twelve-word English BIP39 mnemonic becomes a seed,
 * which is derived along the BIP44 Ethereum path at account 0, external chain, address 0. The
 * resulting key pair is encrypted into a keystore saved through UserCache. genAccountInfo then
 * packs the address, keys and password into AccountInfo, signing the address plus an optional
 * message by calling signMessage in a JavaScript file run on V8, a script read once in the
 * constructor.
 */
package com.elrera.cfuncn.util;

import android.text.TextUtils;

import com.elrera.cfuncn.net.UserCache;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.fensavik.crypto.CoinTypes;
import com.fensavik.crypto.bip32.ExtendedKey;
import com.fensavik.crypto.bip32.ValidationException;
import com.fensavik.crypto.bip39.MnemonicGenerator;
import com.fensavik.crypto.bip39.RandomSeed;
import com.fensavik.crypto.bip39.SeedCalculator;
import com.fensavik.crypto.bip39.WordCount;
import com.fensavik.crypto.bip39.wordlists.English;
import com.fensavik.crypto.bip44.AddressIndex;
import com.fensavik.crypto.bip44.BIP44;
import com.fensavik.crypto.bip44.CoinPairDerive;
import com.fensavik.crypto.ethereum.EthECKeyPair;
import com.fensavik.crypto.ethereum.keystore.CipherException;
import com.fensavik.crypto.ethereum.keystore.KeyStore;
import com.fensavik.crypto.ethereum.keystore.KeyStoreFile;

import java.math.BigInteger;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

/**
 * @Description 密钥服务处理
 */

public class KeySignUtil {

    /**
     * JavaScript source from AppUtil.getJsStr; each createSign call runs it in a new V8 runtime.
     */
    private final String mScript;


    public KeySignUtil() {
        mScript = AppUtil.getJsStr();
    }

    public List<String> genMnemonic() {
        // Under BIP39, twelve words come from 128 bits of random entropy.
        byte[] bytes = RandomSeed.random(WordCount.TWELVE);
        MnemonicGenerator mnemonicGenerator = new MnemonicGenerator(English.INSTANCE);
        List<String> stringList = mnemonicGenerator.createMnemonic(bytes);
        return stringList;
    }

    public String genMnemonicStr() {
        List<String> stringList = genMnemonic();
        StringBuffer stringBuffer = new StringBuffer();
        for (String word : stringList) {
            String temp = word + "@=@";
            stringBuffer.append(temp);
        }
        String result = stringBuffer.toString();

        // Words are joined with "@=@" and the last three characters, the trailing separator, are
        // cut. Example: ["a", "b"] becomes "a@=@b@=@", then "a@=@b".
        result = result.substring(0, result.length() - 3);
        return result;
    }


    public AccountInfo genAccountInfoByMnem(String BIP39Seed, String pass) {
        // Empty name and ID leave the message empty, so the returned account carries no signature.
        return genAccountInfoByMnem(BIP39Seed, pass, "", "");
    }

    public AccountInfo genAccountInfoByMnem(String BIP39Seed, String pass, String realName, String IDCard) {
        try {
            SeedCalculator seedCalculator = new SeedCalculator();
            // The empty string is the BIP39 passphrase, so the same words always give the same
            // seed and address.
            byte[] seed = seedCalculator.calculateSeed(BIP39Seed, "");
            ExtendedKey account = ExtendedKey.create(seed);
            AddressIndex addressIndex = BIP44.m().purpose44().coinType(CoinTypes.Ethereum).account(0).external().address(0);
            CoinPairDerive derive = new CoinPairDerive(account);
            ExtendedKey derive1 = derive.derive(addressIndex);

            EthECKeyPair eth = EthECKeyPair.parse(derive1);
            // The keystore is saved before the account is built, so a successful call also
            // replaces the cached keystore with one encrypted by pass.
            creatKs(pass, eth);
            return genAccountInfo(eth, pass, realName + IDCard);
        } catch (ValidationException e) {
            e.printStackTrace();
            return null;
        }
    }


    public AccountInfo genAccountInfoByPrikey(String prikey, String pass) {
        return genAccountInfoByPriKey(prikey, pass, "", "");
    }


    public AccountInfo genAccountInfoByPriKey(String prikey, String pass, String realName, String IDCard) {
        try {
            // A leading "0x" is stripped so that Hex.decode gets bare hex digits; "0xab" becomes
            // "ab".
            if (prikey.startsWith("0x")) {
                prikey = prikey.substring(2, prikey.length());
            }
            byte[] privateKey = Hex.decode(prikey);
            // Signum 1 reads the bytes as an unsigned number, so a key whose first byte has the
            // high bit set stays positive.
            EthECKeyPair eth = new EthECKeyPair(new BigInteger(1, privateKey));
            creatKs(pass, eth);
            return genAccountInfo(eth, pass, realName + IDCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private AccountInfo genAccountInfo(EthECKeyPair ethECKeyPair, String pass, String msg) {
        String addr = ethECKeyPair.getAddress();
        String priKey = ethECKeyPair.getPrivateKey();
        String pubKey = ethECKeyPair.getPublicKey();
        LogUtil.d("\n生成地址：0x" + addr + "\n生成公钥：" + pubKey);
        // The address and private key gain a "0x" prefix; the public key is stored as the library
        // returns it.
        String realPriKey = "0x" + priKey;
        String realAddr = "0x" + addr;
        String accSign = null;
        if (!TextUtils.isEmpty(msg)) {
            // The signed text is the prefixed address followed by name and ID. Example: name "A"
            // and ID "1" sign "0x<address>A1". With no message, accSign and msg stay null.
            msg = realAddr + msg;
            accSign = createSign(msg, realPriKey);
        } else {
            msg = null;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.addr = realAddr;
        accountInfo.priKey = realPriKey;
        accountInfo.pubKey = pubKey;
        accountInfo.accSign = accSign;
        accountInfo.msg = msg;
        accountInfo.pass = pass;
        return accountInfo;
    }

    private String createSign(String message, String priKey) {
        V8 v8Runtime = V8.createV8Runtime();
        v8Runtime.executeVoidScript(mScript);
        // Arguments go in the order message, then private key, for signMessage's two parameters.
        V8Array params = new V8Array(v8Runtime).push(message).push(priKey);
        String sign = v8Runtime.executeStringFunction("signMessage", params);
        LogUtil.d("生成签名：" + sign);
        // params belongs to the runtime and is released first; the runtime is then released, so no
        // V8 state carries over between calls.
        params.release();
        v8Runtime.release();
        return sign;
    }


    private String creatKs(String pd, EthECKeyPair ethECKeyPair) {
        try {
            KeyStoreFile keyStoreFile = KeyStore.createLight(pd, ethECKeyPair);
            // The keystore text is saved to UserCache before it is returned; on CipherException
            // nothing is saved and "" comes back.
            UserCache.saveUserKS(keyStoreFile.toString());
            return keyStoreFile.toString();
        } catch (CipherException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String parseKs(String pass) {
        return parseKs(pass, "");
    }


    private String parseKs(String pass, String ks) {
        try {
            // The keystore comes from UserCache.getUserKS and is decrypted with pass.
            EthECKeyPair ethECKeyPair = KeyStore.decrypt(pass, KeyStoreFile.parse(UserCache.getUserKS()));
            // An empty message means no signature is made; only the private key is taken from the
            // result.
            AccountInfo accountInfo = genAccountInfo(ethECKeyPair, pass, "");
            LogUtil.d("=======缓存通过keystore生成地址=====" + ethECKeyPair.getAddress());
            return accountInfo.getPriKey();
        } catch (Exception e) {
            // Any failure while parsing or decrypting returns "".
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Holder filled by genAccountInfo, with package-private fields and read-only getters for
     * callers; addr and priKey carry the "0x" prefix.
     */
    public static class AccountInfo {
        String accSign;
        String addr;
        String priKey;
        String pubKey;
        String msg;
        String pass;
        String kstore;

        public String getAccSign() {
            return accSign;
        }

        public String getAddr() {
            return addr;
        }

        public String getPriKey() {
            return priKey;
        }

        public String getPubKey() {
            return pubKey;
        }

        public String getPass() {
            return pass;
        }

        public String getMsg() {
            return msg;
        }

        public String getKstore() {
            return kstore;
        }
    }

}
