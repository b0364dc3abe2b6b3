package com.cy.ychat.android.common;

/**
 * Events posted on the event buses.
 */
public class EventType {

    /**
     * A region picked in the address picker; street is "" when the area has none chosen.
     */
    public static class ChooseAddressSuccess {
        private final String province;
        private final String city;
        private final String area;
        private final String street;

        public ChooseAddressSuccess(String province, String city, String area, String street) {
            this.province = province;
            this.city = city;
            this.area = area;
            this.street = street;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }
    }

    /**
     * A notice shown in a group chat, e.g. "开启群禁言".
     */
    public static class InfoMsg {
        private final String info;

        public InfoMsg(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * Asks the screens showing a group to reload it or its members.
     */
    public static class UpdateGroupInfo {
        private final boolean groupInfoNeed;
        private final boolean groupUserInfoNeed;

        public UpdateGroupInfo(boolean groupInfoNeed, boolean groupUserInfoNeed, boolean groupListNeed) {
            this.groupInfoNeed = groupInfoNeed;
            this.groupUserInfoNeed = groupUserInfoNeed;
        }

        public boolean isGroupInfoNeed() {
            return groupInfoNeed;
        }

        public boolean isGroupUserInfoNeed() {
            return groupUserInfoNeed;
        }
    }
}
