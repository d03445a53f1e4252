/*
 * Describes one share platform: a name, its PlatformDef type and a nested PlatformDb of account
 * details. toString nests the db's own toString.
 */
package com.duowan.baseapi.service.share.wrapper;

public class PlatformData {
    private String name;
    private PlatformDef platform;
    /**
     * Created along with the object and never reassigned in this class, so toString always prints
     * its fields rather than null.
     */
    private PlatformDb db = new PlatformDb();

    public static class PlatformDb {
        /**
         * Every field starts as an empty string, not null, so a record that was never filled
         * prints '' for each one.
         */
        private String userId = "";
        private String userName = "";
        private String token = "";
        private String tokenSecret = "";
        private String avatar = "";
        private String gender = "";

        @Override
        public String toString() {
            return "PlatformDb{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", token='" + token + '\'' +
                    ", tokenSecret='" + tokenSecret + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", gender='" + gender + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PlatformData{" +
                "name='" + name + '\'' +
                ", type=" + platform +
                ", db=" + db +
                '}';
    }
}
