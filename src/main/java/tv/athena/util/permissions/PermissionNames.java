/*
 * Supplies Android permission name strings through a single instance: twenty-four private static
 * fields are filled by the static initializer, and each getter returns one of them. The nested
 * PermissionGroups builds nine arrays that sort these names into calendar, camera, contacts,
 * location, microphone, phone, sensors, SMS and storage groups by calling the getters. Because
 * those calls go through PermissionNames.INSTANCE, PermissionNames is fully initialized before any
 * group array is filled. Each of the twenty-four names lands in exactly one group.
 */
package tv.athena.util.permissions;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class PermissionNames {

    @NotNull
    private static String ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ADD_VOICEMAIL, BODY_SENSORS, CALL_PHONE, CAMERA, GET_ACCOUNTS, PROCESS_OUTGOING_CALLS, READ_CALENDAR, READ_CALL_LOG, READ_CONTACTS, READ_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_SMS, RECEIVE_MMS, RECEIVE_SMS, RECEIVE_WAP_PUSH, RECORD_AUDIO, SEND_SMS, USE_SIP, WRITE_CALENDAR, WRITE_CALL_LOG, WRITE_CONTACTS, WRITE_EXTERNAL_STORAGE;

    /**
     * Class initialization runs in text order, so INSTANCE exists before the strings are set; the
     * getters read static fields, so this order does not change their results once initialization
     * completes.
     */
    public static final PermissionNames INSTANCE = new PermissionNames();

    static {
        // Assigns each permission field exactly once; nothing else in the class writes them.
        READ_CALENDAR = "android.permission.READ_CALENDAR";
        WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
        CAMERA = "android.permission.CAMERA";
        READ_CONTACTS = "android.permission.READ_CONTACTS";
        WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
        GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
        ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
        ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
        RECORD_AUDIO = "android.permission.RECORD_AUDIO";
        READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        CALL_PHONE = "android.permission.CALL_PHONE";
        READ_CALL_LOG = "android.permission.READ_CALL_LOG";
        WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
        // The only name here that does not start with the android.permission. prefix.
        ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
        USE_SIP = "android.permission.USE_SIP";
        PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
        BODY_SENSORS = "android.permission.BODY_SENSORS";
        SEND_SMS = "android.permission.SEND_SMS";
        RECEIVE_SMS = "android.permission.RECEIVE_SMS";
        READ_SMS = "android.permission.READ_SMS";
        RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
        RECEIVE_MMS = "android.permission.RECEIVE_MMS";
        READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    /**
     * Private, so INSTANCE is the only object and the getters are reached through it.
     */
    private PermissionNames() {
    }

    /**
     * Each getter is an instance method returning a static field, so callers use
     * PermissionNames.INSTANCE.getX().
     */
    @NotNull
    public final String getReadCalendar() {
        return READ_CALENDAR;
    }

    @NotNull
    public final String getWriteCalendar() {
        return WRITE_CALENDAR;
    }

    @NotNull
    public final String getCamera() {
        return CAMERA;
    }

    @NotNull
    public final String getReadContacts() {
        return READ_CONTACTS;
    }

    @NotNull
    public final String getWriteContacts() {
        return WRITE_CONTACTS;
    }

    /**
     * The getter's name does not follow the field's name; it returns GET_ACCOUNTS.
     */
    @NotNull
    public final String getAccounts() {
        return GET_ACCOUNTS;
    }

    @NotNull
    public final String getAccessFineLocation() {
        return ACCESS_FINE_LOCATION;
    }

    @NotNull
    public final String getAccessCoarseLocation() {
        return ACCESS_COARSE_LOCATION;
    }

    @NotNull
    public final String getRecordAudio() {
        return RECORD_AUDIO;
    }

    @NotNull
    public final String getReadPhoneState() {
        return READ_PHONE_STATE;
    }

    @NotNull
    public final String getCallPhone() {
        return CALL_PHONE;
    }

    @NotNull
    public final String getReadCallLog() {
        return READ_CALL_LOG;
    }

    @NotNull
    public final String getWriteCallLog() {
        return WRITE_CALL_LOG;
    }

    @NotNull
    public final String getAddVoicemail() {
        return ADD_VOICEMAIL;
    }

    @NotNull
    public final String getUseSip() {
        return USE_SIP;
    }

    @NotNull
    public final String getProcessOutgoingCalls() {
        return PROCESS_OUTGOING_CALLS;
    }

    @NotNull
    public final String getBodySensors() {
        return BODY_SENSORS;
    }

    @NotNull
    public final String getSendSms() {
        return SEND_SMS;
    }

    @NotNull
    public final String getReceiveSms() {
        return RECEIVE_SMS;
    }

    @NotNull
    public final String getReadSms() {
        return READ_SMS;
    }

    @NotNull
    public final String getReceiveWapPush() {
        return RECEIVE_WAP_PUSH;
    }

    @NotNull
    public final String getReceiveMms() {
        return RECEIVE_MMS;
    }

    @NotNull
    public final String getReadExternalStorage() {
        return READ_EXTERNAL_STORAGE;
    }

    @NotNull
    public final String getWriteExternalStorage() {
        return WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Nine permission arrays, built once when this class is first initialized and kept private to
     * it.
     */
    @Metadata
    public static final class PermissionGroups {
        public static final PermissionGroups INSTANCE;
        /**
         * The array fields are final, unlike the outer string fields, so each group stays bound to
         * one array; its elements can still be changed from inside this class.
         */
        @NotNull
        private static final String[] CALENDAR_PERMISSIONS;
        @NotNull
        private static final String[] CAMERA_PERMISSIONS;
        @NotNull
        private static final String[] CONTACTS_PERMISSIONS;
        @NotNull
        private static final String[] LOCATION_PERMISSIONS;
        @NotNull
        private static final String[] MICROPHONE_PERMISSIONS;
        @NotNull
        private static final String[] PHONE_PERMISSIONS;
        @NotNull
        private static final String[] SENSORS_PERMISSIONS;
        @NotNull
        private static final String[] SMS_PERMISSIONS;
        @NotNull
        private static final String[] STORAGE_PERMISSIONS;

        private PermissionGroups() {
        }

        static {
            // The instance is created first; the PermissionNames.INSTANCE calls below trigger
            // PermissionNames initialization, which sets all its strings before any array element
            // is read.
            PermissionGroups permissionGroups = new PermissionGroups();
            INSTANCE = permissionGroups;
            // Calendar group: read and write, two entries.
            String[] strArr = {PermissionNames.INSTANCE.getReadCalendar(), PermissionNames.INSTANCE.getWriteCalendar()};
            CALENDAR_PERMISSIONS = strArr;
            String[] strArr2 = {PermissionNames.INSTANCE.getCamera()};
            CAMERA_PERMISSIONS = strArr2;
            // Contacts group has three entries, including the accounts permission.
            String[] strArr3 = {PermissionNames.INSTANCE.getReadContacts(), PermissionNames.INSTANCE.getWriteContacts(),
                    PermissionNames.INSTANCE.getAccounts()};
            CONTACTS_PERMISSIONS = strArr3;
            // Location group lists fine before coarse.
            String[] strArr4 = {PermissionNames.INSTANCE.getAccessFineLocation(), PermissionNames.INSTANCE.getAccessCoarseLocation()};
            LOCATION_PERMISSIONS = strArr4;
            String[] strArr5 = {PermissionNames.INSTANCE.getRecordAudio()};
            MICROPHONE_PERMISSIONS = strArr5;
            // Phone group is the largest at seven entries and holds the voicemail name with its
            // different prefix.
            String[] strArr6 = {PermissionNames.INSTANCE.getReadPhoneState(), PermissionNames.INSTANCE.getCallPhone(),
                    PermissionNames.INSTANCE.getReadCallLog(), PermissionNames.INSTANCE.getWriteCallLog(),
                    PermissionNames.INSTANCE.getAddVoicemail(), PermissionNames.INSTANCE.getUseSip(),
                    PermissionNames.INSTANCE.getProcessOutgoingCalls()};
            PHONE_PERMISSIONS = strArr6;
            String[] strArr7 = {PermissionNames.INSTANCE.getBodySensors()};
            SENSORS_PERMISSIONS = strArr7;
            // SMS group: five entries covering sending, receiving and reading messages, plus WAP
            // push and MMS.
            String[] strArr8 = {PermissionNames.INSTANCE.getSendSms(), PermissionNames.INSTANCE.getReceiveSms(),
                    PermissionNames.INSTANCE.getReadSms(), PermissionNames.INSTANCE.getReceiveWapPush(),
                    PermissionNames.INSTANCE.getReceiveMms()};
            SMS_PERMISSIONS = strArr8;
            // Storage group: read and write external storage; group sizes 2+1+3+2+1+7+1+5+2 sum to
            // 24, one slot per permission field.
            String[] strArr9 = {PermissionNames.INSTANCE.getReadExternalStorage(), PermissionNames.INSTANCE.getWriteExternalStorage()};
            STORAGE_PERMISSIONS = strArr9;
        }
    }
}
