/*
 * Holds a login response: code and message with a DataBean that carries a token string and a
 * nested user_info object. The user info keeps string head image, name and uid fields plus an int
 * coin value and an int withdraw version. Both nested classes are static and are filled by name
 * from the response keys.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class LoginUserBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null when the key is absent. This class only holds the token and neither stores
         * nor renews it elsewhere.
         */
        public String token;
        /**
         * Null when the key is absent, so reading the user's fields needs a check here first.
         */
        public UserInfoBean user_info;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public static class UserInfoBean {

            public String head_image;
            public String name;
            /**
             * An int, so a value above 2147483647 or with a fraction fails to load rather than
             * being clipped.
             */
            public int pig_coin_value;
            /**
             * Kept as text, so an id such as 007 keeps its leading zeros.
             */
            public String uid;
            public int withdraw_version;

            public String getHead_image() {
                return head_image;
            }

            public String getName() {
                return name;
            }

            public int getPig_coin_value() {
                return pig_coin_value;
            }

            public String getUid() {
                return uid;
            }

            public int getWithdraw_version() {
                return withdraw_version;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPig_coin_value(int pig_coin_value) {
                this.pig_coin_value = pig_coin_value;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setWithdraw_version(int withdraw_version) {
                this.withdraw_version = withdraw_version;
            }
        }
    }
}
