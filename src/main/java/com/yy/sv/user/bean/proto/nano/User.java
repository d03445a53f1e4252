/*
 * Defines fifteen protocol-buffer message classes on the nano runtime: three record types
 * (UserInfo, CertInfo, UserSetting) and twelve request and response types that embed them. Each
 * class follows the same cycle. The constructor calls clear() to set defaults. writeTo emits only
 * fields that differ from those defaults, and computeSerializedSize must count exactly the bytes
 * writeTo emits. mergeFrom reads tags until input ends: it overwrites scalars and strings, merges
 * into nested messages and appends to repeated arrays. The twelve request and response classes
 * also report fixed min and max values through getMinType and getMaxType.
 */
package com.yy.sv.user.bean.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.EntMessageNano;

import java.io.IOException;

/**
 * The interface holds no members of its own and only groups the nested classes; as member types of
 * an interface they are implicitly public and static, so callers write User.UserInfo and so on.
 */
public interface User {

    /**
     * Record with eighteen fields numbered 1 to 18, where field 8 nests a CertInfo. It is used on
     * its own inside UpdateUserInfoReq and UpdateUserInfoResp, and as the element type of the
     * repeated field 3 in GetUserInfoResp, GetFollowListResp and GetFansListResp.
     */
    final class UserInfo extends EntMessageNano {
        /**
         * Shared zero-length array handed out by emptyArray(); volatile so the double-checked
         * initialisation below publishes a fully built array to other threads.
         */
        private static volatile UserInfo[] _emptyArray;

        /**
         * Fields are emitted in field-number order, 1 to 18, and each only when it differs from
         * the value clear() gives it, so a freshly cleared UserInfo contributes no bytes of its
         * own. The string fields must not be null, because equals is called on them directly;
         * clear() and mergeFrom only ever assign non-null strings.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (uid != 0) {
                // The long fields uid and imid go through K here and through L in
                // computeSerializedSize, while int fields pair ed with ee; changing a field's Java
                // type means changing both calls together.
                output.K(1, uid);
            }
            if (imid != 0) {
                output.K(2, imid);
            }
            if (!nickName.equals("")) {
                output.writeString(3, nickName);
            }
            if (!avatarUrl.equals("")) {
                output.writeString(4, avatarUrl);
            }
            if (!hdAvatarUrl.equals("")) {
                output.writeString(5, hdAvatarUrl);
            }
            if (sex != 0) {
                output.ed(6, sex);
            }
            if (!sign.equals("")) {
                output.writeString(7, sign);
            }
            // Presence is decided by null alone, so a CertInfo whose own fields are all defaults
            // is still written as an empty nested entry for field 8.
            if (certInfo != null) {
                output.a(8, certInfo);
            }
            if (!birthday.equals("")) {
                output.writeString(9, birthday);
            }
            if (area != 0) {
                output.ed(10, area);
            }
            if (province != 0) {
                output.ed(11, province);
            }
            if (city != 0) {
                output.ed(12, city);
            }
            if (!location.equals("")) {
                output.writeString(13, location);
            }
            if (!waterMarkUrl.equals("")) {
                output.writeString(14, waterMarkUrl);
            }
            if (!waterMarkThumbUrl.equals("")) {
                output.writeString(15, waterMarkThumbUrl);
            }
            if (!waterMarkThumbUrlRight.equals("")) {
                output.writeString(16, waterMarkThumbUrlRight);
            }
            if (followCount != 0) {
                output.ed(17, followCount);
            }
            if (fansCount != 0) {
                output.ed(18, fansCount);
            }
            // The base class writes after the eighteen fields; computeSerializedSize starts from
            // the base class size so both sides count the same bytes.
            super.writeTo(output);
        }

        /**
         * Each test and field number here must match writeTo exactly; if one side skips a field
         * the other writes, the reported size disagrees with the bytes actually produced.
         */
        @Override
        protected int computeSerializedSize() {
            // The base class size is the starting total, so whatever EntMessageNano writes in
            // super.writeTo is included.
            int size = super.computeSerializedSize();
            if (uid != 0) {
                size += CodedOutputByteBufferNano.L(1, uid);
            }
            if (imid != 0) {
                size += CodedOutputByteBufferNano.L(2, imid);
            }
            if (!nickName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, nickName);
            }
            if (!avatarUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, avatarUrl);
            }
            if (!hdAvatarUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, hdAvatarUrl);
            }
            if (sex != 0) {
                size += CodedOutputByteBufferNano.ee(6, sex);
            }
            if (!sign.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, sign);
            }
            // Nested entries are sized through c, the counterpart of a in writeTo, under the same
            // null-only test.
            if (certInfo != null) {
                size += CodedOutputByteBufferNano.c(8, certInfo);
            }
            if (!birthday.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, birthday);
            }
            if (area != 0) {
                size += CodedOutputByteBufferNano.ee(10, area);
            }
            if (province != 0) {
                size += CodedOutputByteBufferNano.ee(11, province);
            }
            if (city != 0) {
                size += CodedOutputByteBufferNano.ee(12, city);
            }
            if (!location.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, location);
            }
            if (!waterMarkUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, waterMarkUrl);
            }
            if (!waterMarkThumbUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, waterMarkThumbUrl);
            }
            if (!waterMarkThumbUrlRight.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(16, waterMarkThumbUrlRight);
            }
            if (followCount != 0) {
                size += CodedOutputByteBufferNano.ee(17, followCount);
            }
            if (fansCount != 0) {
                size += CodedOutputByteBufferNano.ee(18, fansCount);
            }
            return size;
        }

        /**
         * Each tag is field number shifted left three bits plus the wire type: for example 26 is
         * field 3 (nickName) with wire type 2, a length-delimited string, and 48 is field 6 (sex)
         * with wire type 0. A field seen twice keeps its last value, except certInfo, which
         * merges.
         */
        @Override
        public UserInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    // A zero tag ends the loop and returns this message as filled so far.
                    case 0:
                        return this;
                    default: {
                        // Unknown tags, including a known field number arriving with a different
                        // wire type, are skipped by the library; a false result from
                        // parseUnknownField stops parsing at that point.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0; the switch order does not matter, as
                    // default runs only when no case matches.
                    case 8: {
                        uid = input.aOB();
                        break;
                    }
                    case 16: {
                        imid = input.aOB();
                        break;
                    }
                    case 26: {
                        nickName = input.readString();
                        break;
                    }
                    case 34: {
                        avatarUrl = input.readString();
                        break;
                    }
                    case 42: {
                        hdAvatarUrl = input.readString();
                        break;
                    }
                    case 48: {
                        sex = input.aNl();
                        break;
                    }
                    case 58: {
                        sign = input.readString();
                        break;
                    }
                    // Tag 66 is field 8 with wire type 2. An existing certInfo is reused rather
                    // than replaced, so a second occurrence in the input merges its fields into
                    // the first.
                    case 66: {
                        if (certInfo == null) {
                            certInfo = new CertInfo();
                        }
                        input.readMessage(certInfo);
                        break;
                    }
                    case 74: {
                        birthday = input.readString();
                        break;
                    }
                    case 80: {
                        area = input.aNl();
                        break;
                    }
                    case 88: {
                        province = input.aNl();
                        break;
                    }
                    case 96: {
                        city = input.aNl();
                        break;
                    }
                    case 106: {
                        location = input.readString();
                        break;
                    }
                    case 114: {
                        waterMarkUrl = input.readString();
                        break;
                    }
                    case 122: {
                        waterMarkThumbUrl = input.readString();
                        break;
                    }
                    // Tag 130 is field 16 with wire type 2 (16 × 8 + 2).
                    case 130: {
                        waterMarkThumbUrlRight = input.readString();
                        break;
                    }
                    // Tags 136 and 144 are fields 17 and 18 with wire type 0 (17 × 8 and 18 × 8).
                    case 136: {
                        followCount = input.aNl();
                        break;
                    }
                    case 144: {
                        fansCount = input.aNl();
                        break;
                    }
                }
            }
        }

        /**
         * Calling clear() here is what makes every string start as "" instead of null, which
         * writeTo and computeSerializedSize depend on.
         */
        public UserInfo() {
            clear();
        }

        /**
         * Double-checked locking: the unsynchronized null test skips the lock once the array
         * exists, and the second test inside the lock stops two racing threads from each building
         * one.
         */
        public static UserInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Resets each field to the exact default that writeTo skips, so a cleared message
         * serializes to nothing beyond the base class. Returns this so calls can be chained.
         */
        public UserInfo clear() {
            uid = 0;
            imid = 0;
            nickName = "";
            avatarUrl = "";
            hdAvatarUrl = "";
            sex = 0;
            sign = "";
            certInfo = null;
            birthday = "";
            area = 0;
            province = 0;
            city = 0;
            location = "";
            waterMarkUrl = "";
            waterMarkThumbUrl = "";
            waterMarkThumbUrlRight = "";
            followCount = 0;
            fansCount = 0;
            // -1 marks the inherited cached size as not yet computed, so a stale size from before
            // the reset is not reused.
            cachedSize = -1;
            return this;
        }


        /**
         * Field 1, read from tag 8 with aOB; 0 is never sent.
         */
        public long uid;

        /**
         * Field 2, read from tag 16 with aOB; 0 is never sent.
         */
        public long imid;

        /**
         * optional string nickName = 3;
         */
        public String nickName;

        /**
         * optional string avatarUrl = 4;
         */
        public String avatarUrl;

        /**
         * optional string hdAvatarUrl = 5;
         */
        public String hdAvatarUrl;

        /**
         * Field 6, tag 48, read with aNl.
         */
        public int sex;

        /**
         * optional string sign = 7;
         */
        public String sign;

        /**
         * optional CertInfo certInfo = 8;
         */
        public CertInfo certInfo;

        /**
         * optional string birthday = 9;
         */
        public String birthday;

        /**
         * Fields 10, 11 and 12 (area, province, city) use tags 80, 88 and 96 and are omitted when
         * 0.
         */
        public int area;

        public int province;

        public int city;

        /**
         * optional string location = 13;
         */
        public String location;

        /**
         * optional string waterMarkUrl = 14;
         */
        public String waterMarkUrl;

        /**
         * optional string waterMarkThumbUrl = 15;
         */
        public String waterMarkThumbUrl;

        /**
         * optional string waterMarkThumbUrlRight = 16;
         */
        public String waterMarkThumbUrlRight;

        /**
         * Field 17, tag 136; field 18 below uses tag 144.
         */
        public int followCount;

        public int fansCount;
    }

    /**
     * Three-field record nested in UserInfo as field 8. It is parsed into whatever instance
     * UserInfo already holds, so one CertInfo can receive fields from more than one nested
     * occurrence.
     */
    final class CertInfo extends EntMessageNano {
        /**
         * Lazily built zero-length array, initialised by the same double-checked scheme as
         * UserInfo.
         */
        private static volatile CertInfo[] _emptyArray;

        /**
         * The fields go out in order 1, 2, 3, each skipped at its default ("" or 0); the strings
         * must be non-null for equals to work.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (!iconUrl.equals("")) {
                output.writeString(1, iconUrl);
            }
            if (!description.equals("")) {
                output.writeString(2, description);
            }
            if (id != 0) {
                output.ed(3, id);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo test for test; for instance an id of 0 adds nothing here and writes
         * nothing there.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!iconUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, iconUrl);
            }
            if (!description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, description);
            }
            if (id != 0) {
                size += CodedOutputByteBufferNano.ee(3, id);
            }
            return size;
        }

        /**
         * Tags 10 and 18 are fields 1 and 2 with wire type 2 (strings), and tag 24 is field 3 with
         * wire type 0; anything else is skipped.
         */
        @Override
        public CertInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        iconUrl = input.readString();
                        break;
                    }
                    case 18: {
                        description = input.readString();
                        break;
                    }
                    case 24: {
                        id = input.aNl();
                        break;
                    }
                }
            }
        }

        /**
         * clear() runs first so iconUrl and description are "" rather than null.
         */
        public CertInfo() {
            clear();
        }

        public static CertInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CertInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns this after restoring the defaults writeTo omits and marking the cached size as
         * not computed.
         */
        public CertInfo clear() {
            iconUrl = "";
            description = "";
            id = 0;
            cachedSize = -1;
            return this;
        }


        /**
         * optional string iconUrl = 1;
         */
        public String iconUrl;

        /**
         * optional string description = 2;
         */
        public String description;

        /**
         * Field 3, tag 24; written with ed and sized with ee only when non-zero.
         */
        public int id;
    }

    // 获取用户信息列表
    //获取用户信息请求
    final class GetUserInfoReq extends EntMessageNano {
        /**
         * Shared zero-length GetUserInfoReq array for emptyArray(); uids itself defaults to the
         * library's EMPTY_LONG_ARRAY instead.
         */
        private static volatile GetUserInfoReq[] _emptyArray;

        /**
         * Each uid is written as its own field-1 entry through K, not in packed form. Unlike the
         * scalar fields of other classes, there is no zero test per element, so a 0 inside the
         * array is still written. A null or empty array writes nothing.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (uids != null && uids.length > 0) {
                for (int i = 0; i < uids.length; i++) {
                    output.K(1, uids[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size is the sum of eo over the elements plus one tag byte per element. For uids
            // {a, b, c} the total is eo(a)+eo(b)+eo(c)+3 on top of the base size.
            int size = super.computeSerializedSize();
            if (uids != null && uids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < uids.length; i++) {
                    dataSize += CodedOutputByteBufferNano.eo(uids[i]);
                }
                size += dataSize;
                // One byte per element covers the field-1 tag, as the tag value 8 is below 128 and
                // fits in a single varint byte; a field number of 16 or more would need a larger
                // multiplier.
                size += 1 * uids.length;
            }
            return size;
        }

        /**
         * Accepts uids in both forms: separate entries under tag 8 (field 1, wire type 0) and a
         * packed block under tag 10 (field 1, wire type 2). Either way, new values are appended
         * after any already held.
         */
        @Override
        public GetUserInfoReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // The library counts how many consecutive tag-8 entries start here,
                        // including the current one, and returns the input to where it was, so
                        // arrayLength is at least 1.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 8);
                        final int i = uids == null ? 0 : uids.length;
                        // A new array of old length plus arrayLength is built each time, so the
                        // existing array, possibly the shared EMPTY_LONG_ARRAY, is never written
                        // into.
                        final long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(uids, 0, newArray, 0, i);
                        }
                        // Example: with uids {7} and three consecutive tag-8 values, newArray has
                        // length 4, slot 0 holds 7, and this loop fills slots 1 and 2, calling aNi
                        // after each, just as the loop head does.
                        for (int j = i; j < newArray.length - 1; j++) {
                            newArray[j] = input.aOB();
                            input.aNi();
                        }
                        // The last value is read without the extra aNi call, leaving whatever
                        // follows for the outer loop's aNi at the top of the next pass.
                        newArray[newArray.length - 1] = input.aOB();
                        uids = newArray;
                        break;
                    }
                    case 10: {
                        // packed encoding
                        final int length = input.pushLimit(input.aNq());
                        // The start position is saved because the block is read twice: once to
                        // count its values and once to store them.
                        final int pos = input.getPosition();
                        int arrayLength = 0;
                        // Counting pass: each aOB result is discarded and only arrayLength grows,
                        // for as long as aOF() stays above zero.
                        while (input.aOF() > 0) {
                            input.aOB();
                            arrayLength++;
                        }
                        // pos, saved before counting, is handed to tJ so the storing loop reads
                        // the same values again from the start.
                        input.tJ(pos);
                        // As in the unpacked case, old values are copied to the front and the new
                        // ones appended. For example, with two existing uids and a block of three,
                        // the result has five entries with the new ones at indexes 2 to 4; an
                        // empty block leaves a copy of the old array.
                        final int i = uids == null ? 0 : uids.length;
                        final long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(uids, 0, newArray, 0, i);
                        }
                        for (int j = i; j < newArray.length; j++) {
                            newArray[j] = input.aOB();
                        }
                        uids = newArray;
                        // The value pushLimit returned is handed to tb after all the values are
                        // stored.
                        input.tb(length);
                        break;
                    }
                }
            }
        }

        /**
         * clear() sets uids to an empty array, so writeTo and computeSerializedSize start from
         * length 0 rather than null.
         */
        public GetUserInfoReq() {
            clear();
        }

        public static GetUserInfoReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetUserInfoReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetUserInfoReq clear() {
            // A shared library constant; this is sound only because mergeFrom always builds a
            // fresh array instead of filling the existing one.
            uids = WireFormatNano.EMPTY_LONG_ARRAY;
            cachedSize = -1;
            return this;
        }


        /**
         * Repeated field 1; on parsing, values accumulate across both the tag-8 and the tag-10
         * forms.
         */
        public long[] uids;
        /**
         * Fixed values returned through getMinType and getMaxType; min differs in each request and
         * response class, while max is 1892 in all twelve.
         */
        public final static int min = 5;
        public final static int max = 1892;
        public final static int none = 0;

        /**
         * Wraps the constant min with Uint32.toUInt on every call.
         */
        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        /**
         * Same as getMinType but for max.
         */
        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 获取用户信息响应
    final class GetUserInfoResp extends EntMessageNano {
        /**
         * Lazily built zero-length array of this response type, created under
         * InternalNano.LAZY_INIT_LOCK.
         */
        private static volatile GetUserInfoResp[] _emptyArray;

        /**
         * code is skipped when 0 and message when "". Each non-null element of userInfoList
         * becomes a separate field-3 entry, and null slots are silently left out.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            // A null userInfoList is tolerated here even though clear() never produces one.
            if (userInfoList != null && userInfoList.length > 0) {
                for (int i = 0; i < userInfoList.length; i++) {
                    UserInfo element = userInfoList[i];
                    if (element != null) {
                        output.a(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Counts one c entry per non-null element, matching the elements writeTo skips; the tag
         * bytes are included in what c returns, unlike the one-byte-per-element addition in
         * GetUserInfoReq.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userInfoList != null && userInfoList.length > 0) {
                for (int i = 0; i < userInfoList.length; i++) {
                    UserInfo element = userInfoList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(3, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tags 8, 18 and 26 map to fields 1, 2 and 3 (wire types 0, 2 and 2). Repeated UserInfo
         * entries are appended to userInfoList, never replacing it.
         */
        @Override
        public GetUserInfoResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    case 26: {
                        // Counts the run of consecutive tag-26 entries starting at the current
                        // one, then grows the array by that many slots.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 26);
                        final int i = userInfoList == null ? 0 : userInfoList.length;
                        final UserInfo[] newArray = new UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(userInfoList, 0, newArray, 0, i);
                        }
                        // Each new slot gets a freshly constructed UserInfo, so earlier elements
                        // are never merged into. Between elements aNi is called as at the loop
                        // head, consuming what sits between one entry and the next.
                        for (int j = i; j < newArray.length - 1; j++) {
                            newArray[j] = new UserInfo();
                            input.readMessage(newArray[j]);
                            input.aNi();
                        }
                        // The final entry is read without the trailing aNi, so the outer loop
                        // reads whatever follows. Example: with two held elements and a run of
                        // three, slots 2 and 3 are filled in the loop and slot 4 here.
                        newArray[newArray.length - 1] = new UserInfo();
                        input.readMessage(newArray[newArray.length - 1]);
                        userInfoList = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * clear() gives userInfoList the shared empty UserInfo array instead of null.
         */
        public GetUserInfoResp() {
            clear();
        }

        public static GetUserInfoResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetUserInfoResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetUserInfoResp clear() {
            code = 0;
            message = "";
            // The shared zero-length array from UserInfo.emptyArray() is only ever replaced by
            // mergeFrom, never written into.
            userInfoList = UserInfo.emptyArray();
            cachedSize = -1;
            return this;
        }


        /**
         * Field 1, tag 8; 0 is treated as absent on the wire.
         */
        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * repeated UserInfo userInfoList = 3;
         */
        public UserInfo[] userInfoList;
        /**
         * min 6 and max 1892 are returned through getMinType and getMaxType below.
         */
        public final static int min = 6;
        public final static int max = 1892;
        public final static int none = 0;

        /**
         * Converts min with Uint32.toUInt each time it is called.
         */
        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    /**
     *获取用户设置请求
     */

    final class GetUserSettingReq extends EntMessageNano {
        /**
         * Zero-length array cache, built once by emptyArray().
         */
        private static volatile GetUserSettingReq[] _emptyArray;

        /**
         * The single field uid is written through K only when non-zero, so a request with uid 0
         * carries only what the base class writes.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (uid != 0) {
                output.K(1, uid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uid != 0) {
                size += CodedOutputByteBufferNano.L(1, uid);
            }
            return size;
        }

        /**
         * Only tag 8 (field 1, wire type 0) is recognised; repeated occurrences overwrite uid, so
         * the last one wins.
         */
        @Override
        public GetUserSettingReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        uid = input.aOB();
                        break;
                    }
                }
            }
        }

        public GetUserSettingReq() {
            clear();
        }

        public static GetUserSettingReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetUserSettingReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets uid back to 0, the value writeTo omits, and marks the cached size as not computed.
         */
        public GetUserSettingReq clear() {
            uid = 0;
            cachedSize = -1;
            return this;
        }


        /**
         * Field 1, sized with L to match the K used in writeTo.
         */
        public long uid;
        /**
         * min 3 and max 1892 are reported through the overrides below.
         */
        public final static int min = 3;
        public final static int max = 1892;
        public final static int none = 0;

        /**
         * Returns min as a Uint32; getMaxType does the same for max.
         */
        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    /**
     * Response with code, message and one nested UserSetting as field 3.
     */
    final class GetUserSettingResp extends EntMessageNano {
        private static volatile GetUserSettingResp[] _emptyArray;

        /**
         * userSetting is written as field 3 whenever it is non-null, even if its only field
         * downloadPermission is false and it therefore adds no bytes of its own.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (userSetting != null) {
                output.a(3, userSetting);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userSetting != null) {
                size += CodedOutputByteBufferNano.c(3, userSetting);
            }
            return size;
        }

        /**
         * Tags 8, 18 and 26 cover code, message and userSetting. A second userSetting entry merges
         * into the first instead of replacing it.
         */
        @Override
        public GetUserSettingResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    // userSetting is created on demand the first time tag 26 appears.
                    case 26: {
                        if (userSetting == null) {
                            userSetting = new UserSetting();
                        }
                        input.readMessage(userSetting);
                        break;
                    }
                }
            }
        }

        public GetUserSettingResp() {
            clear();
        }

        public static GetUserSettingResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetUserSettingResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns this after restoring defaults; userSetting goes back to null, meaning absent.
         */
        public GetUserSettingResp clear() {
            code = 0;
            message = "";
            userSetting = null;
            cachedSize = -1;
            return this;
        }


        /**
         * Field 1, tag 8, written with ed and sized with ee.
         */
        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * optional UserSetting userSetting = 3;
         */
        public UserSetting userSetting;
        /**
         * min is 4 here; max is 1892 as in the other requests and responses.
         */
        public final static int min = 4;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    /**
     *设置用户设置请求
     */
    final class SetUserSettingReq extends EntMessageNano {
        /**
         * Shared zero-length array for emptyArray().
         */
        private static volatile SetUserSettingReq[] _emptyArray;

        /**
         * The request carries one nested UserSetting as field 1, and nothing of its own when
         * userSetting is null.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (userSetting != null) {
                output.a(1, userSetting);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userSetting != null) {
                size += CodedOutputByteBufferNano.c(1, userSetting);
            }
            return size;
        }

        /**
         * Reads until the end of input or a stop from parseUnknownField; only tag 10 is
         * recognised.
         */
        @Override
        public SetUserSettingReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2. The nested message is created when first
                    // needed and reused after that, so repeated entries merge.
                    case 10: {
                        if (userSetting == null) {
                            userSetting = new UserSetting();
                        }
                        input.readMessage(userSetting);
                        break;
                    }
                }
            }
        }

        public SetUserSettingReq() {
            clear();
        }

        public static SetUserSettingReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SetUserSettingReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Clearing drops the reference to any UserSetting rather than clearing it in place, so a
         * caller still holding that object keeps its values.
         */
        public SetUserSettingReq clear() {
            userSetting = null;
            cachedSize = -1;
            return this;
        }


        /**
         * optional UserSetting userSetting = 1;
         */
        public UserSetting userSetting;
        /**
         * min is 1, the smallest of the twelve request and response values.
         */
        public final static int min = 1;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    /**
     * Same layout as GetUserSettingResp: code, message and a nested UserSetting as field 3.
     */
    final class SetUserSettingResp extends EntMessageNano {
        private static volatile SetUserSettingResp[] _emptyArray;

        /**
         * Writes code and message only at non-default values, then userSetting when it is
         * non-null, then the base class.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (userSetting != null) {
                output.a(3, userSetting);
            }
            super.writeTo(output);
        }

        /**
         * Must keep the same three conditions as writeTo so the size matches the written bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userSetting != null) {
                size += CodedOutputByteBufferNano.c(3, userSetting);
            }
            return size;
        }

        /**
         * Tag 8 overwrites code, tag 18 overwrites message, and tag 26 merges into userSetting.
         */
        @Override
        public SetUserSettingResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    case 26: {
                        if (userSetting == null) {
                            userSetting = new UserSetting();
                        }
                        input.readMessage(userSetting);
                        break;
                    }
                }
            }
        }

        public SetUserSettingResp() {
            clear();
        }

        public static SetUserSettingResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SetUserSettingResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Resets all three fields to the defaults writeTo omits.
         */
        public SetUserSettingResp clear() {
            code = 0;
            message = "";
            userSetting = null;
            cachedSize = -1;
            return this;
        }


        /**
         * Field 1; 0 is omitted when writing.
         */
        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * optional UserSetting userSetting = 3;
         */
        public UserSetting userSetting;
        /**
         * min is 2 here, max is 1892.
         */
        public final static int min = 2;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    /**
     * Record with a single boolean field, nested in GetUserSettingResp, SetUserSettingReq and
     * SetUserSettingResp.
     */
    final class UserSetting extends EntMessageNano {
        private static volatile UserSetting[] _emptyArray;

        /**
         * false is the default and is not written, so a UserSetting with false serializes to zero
         * bytes beyond the base class.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (downloadPermission != false) {
                output.writeBool(1, downloadPermission);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Adds the boolean's size only under the same true test as writeTo.
            if (downloadPermission != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, downloadPermission);
            }
            return size;
        }

        /**
         * Only tag 8 (field 1, wire type 0) is recognised; the value from aOC is stored, and the
         * last occurrence wins.
         */
        @Override
        public UserSetting mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        downloadPermission = input.aOC();
                        break;
                    }
                }
            }
        }

        public UserSetting() {
            clear();
        }

        public static UserSetting[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserSetting[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Sets downloadPermission to false, the value writeTo skips.
         */
        public UserSetting clear() {
            downloadPermission = false;
            cachedSize = -1;
            return this;
        }


        /**
         * optional bool downloadPermission = 1;
         */
        public boolean downloadPermission;
    }

    // 更新用户信息
    // 请求
    final class UpdateUserInfoReq extends EntMessageNano {
        /**
         * Lazily built zero-length array of this request type.
         */
        private static volatile UpdateUserInfoReq[] _emptyArray;

        /**
         * The nested UserInfo goes out as field 1 when present; an absent one leaves only the base
         * class bytes.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (userInfo != null) {
                output.a(1, userInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userInfo != null) {
                size += CodedOutputByteBufferNano.c(1, userInfo);
            }
            return size;
        }

        /**
         * Tag 10 (field 1, wire type 2) is parsed into the held UserInfo, which is created if
         * null, so repeated entries merge.
         */
        @Override
        public UpdateUserInfoReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Reusing the held UserInfo means string fields set by an earlier entry
                    // survive unless a later entry sends them again.
                    case 10: {
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                        }
                        input.readMessage(userInfo);
                        break;
                    }
                }
            }
        }

        public UpdateUserInfoReq() {
            clear();
        }

        public static UpdateUserInfoReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateUserInfoReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Drops the nested UserInfo by setting it to null, which writeTo reads as absent.
         */
        public UpdateUserInfoReq clear() {
            userInfo = null;
            cachedSize = -1;
            return this;
        }


        /**
         * optional UserInfo userInfo = 1;
         */
        public UserInfo userInfo;
        /**
         * min is 11 and max is 1892, both exposed as Uint32 below.
         */
        public final static int min = 11;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 响应
    final class UpdateUserInfoResp extends EntMessageNano {
        /**
         * Response with code, message and a single UserInfo as field 3.
         */
        private static volatile UpdateUserInfoResp[] _emptyArray;

        /**
         * Each field is emitted only at a non-default value, in field order 1, 2, 3, before the
         * base class.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (userInfo != null) {
                output.a(3, userInfo);
            }
            super.writeTo(output);
        }

        /**
         * Sizing mirrors writeTo, with c used for the nested UserInfo.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userInfo != null) {
                size += CodedOutputByteBufferNano.c(3, userInfo);
            }
            return size;
        }

        /**
         * Tags 8, 18 and 26 are recognised; all other tags are skipped or stop the parse, as
         * parseUnknownField decides.
         */
        @Override
        public UpdateUserInfoResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    // userInfo is created on first sight of tag 26 and merged into afterwards.
                    case 26: {
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                        }
                        input.readMessage(userInfo);
                        break;
                    }
                }
            }
        }

        public UpdateUserInfoResp() {
            clear();
        }

        public static UpdateUserInfoResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateUserInfoResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns this after restoring code 0, message "" and userInfo null.
         */
        public UpdateUserInfoResp clear() {
            code = 0;
            message = "";
            userInfo = null;
            cachedSize = -1;
            return this;
        }


        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * optional UserInfo userInfo = 3;
         */
        public UserInfo userInfo;
        /**
         * min is 12; max is 1892.
         */
        public final static int min = 12;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 获取 关注列表
    // 请求
    final class GetFollowListReq extends EntMessageNano {
        /**
         * Request with a long field 1 and two int fields 2 and 3.
         */
        private static volatile GetFollowListReq[] _emptyArray;

        /**
         * uid goes through K, while offset and count go through ed, each only when non-zero, so
         * offset 0 and count 0 are indistinguishable from unset.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (uid != 0) {
                output.K(1, uid);
            }
            // A zero offset writes nothing; a receiver sees the field as absent, not as an
            // explicit 0.
            if (offset != 0) {
                output.ed(2, offset);
            }
            if (count != 0) {
                output.ed(3, count);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uid != 0) {
                size += CodedOutputByteBufferNano.L(1, uid);
            }
            if (offset != 0) {
                size += CodedOutputByteBufferNano.ee(2, offset);
            }
            if (count != 0) {
                size += CodedOutputByteBufferNano.ee(3, count);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are fields 1, 2 and 3, all wire type 0. uid is read with aOB and the
         * ints with aNl, the same split as in UserInfo.
         */
        @Override
        public GetFollowListReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        uid = input.aOB();
                        break;
                    }
                    // Tag 16 is field 2; a later occurrence overwrites an earlier one.
                    case 16: {
                        offset = input.aNl();
                        break;
                    }
                    case 24: {
                        count = input.aNl();
                        break;
                    }
                }
            }
        }

        public GetFollowListReq() {
            clear();
        }

        public static GetFollowListReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetFollowListReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Zeroes all three fields and marks the cached size as not computed.
         */
        public GetFollowListReq clear() {
            uid = 0;
            offset = 0;
            count = 0;
            cachedSize = -1;
            return this;
        }


        public long uid;

        /**
         * Field 2, written with ed and sized with ee.
         */
        public int offset;

        /**
         * Field 3, tag 24; 0 is omitted on the wire.
         */
        public int count;

        /**
         * min is 13 and max 1892.
         */
        public final static int min = 13;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 响应
    final class GetFollowListResp extends EntMessageNano {
        /**
         * Response whose field 3 is a repeated UserInfo list, handled exactly as in
         * GetUserInfoResp.
         */
        private static volatile GetFollowListResp[] _emptyArray;

        /**
         * code and message are skipped at their defaults. Each non-null element of userInfos
         * becomes its own field-3 entry, and null slots are left out.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (userInfos != null && userInfos.length > 0) {
                for (int i = 0; i < userInfos.length; i++) {
                    UserInfo element = userInfos[i];
                    if (element != null) {
                        output.a(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Sums c for non-null elements only, so the total agrees with what writeTo emits when the
         * array holds nulls.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userInfos != null && userInfos.length > 0) {
                for (int i = 0; i < userInfos.length; i++) {
                    UserInfo element = userInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(3, element);
                    }
                }
            }
            return size;
        }

        /**
         * Repeated field 3 entries are appended to userInfos; code and message are overwritten by
         * later occurrences.
         */
        @Override
        public GetFollowListResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    case 26: {
                        // The run length from getRepeatedFieldArrayLength includes the current
                        // entry, so at least one new slot is created.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 26);
                        final int i = userInfos == null ? 0 : userInfos.length;
                        final UserInfo[] newArray = new UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(userInfos, 0, newArray, 0, i);
                        }
                        // Each slot before the last receives a fresh UserInfo followed by an aNi
                        // call, matching the loop head.
                        for (int j = i; j < newArray.length - 1; j++) {
                            newArray[j] = new UserInfo();
                            input.readMessage(newArray[j]);
                            input.aNi();
                        }
                        // The last slot is read without the trailing aNi, leaving the next tag for
                        // the outer loop.
                        newArray[newArray.length - 1] = new UserInfo();
                        input.readMessage(newArray[newArray.length - 1]);
                        userInfos = newArray;
                        break;
                    }
                }
            }
        }

        public GetFollowListResp() {
            clear();
        }

        public static GetFollowListResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetFollowListResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * userInfos gets the shared UserInfo empty array, not null, so the length checks see 0.
         */
        public GetFollowListResp clear() {
            code = 0;
            message = "";
            userInfos = UserInfo.emptyArray();
            cachedSize = -1;
            return this;
        }


        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * repeated UserInfo userInfos = 3;
         */
        public UserInfo[] userInfos;

        /**
         * min is 14; max is 1892.
         */
        public final static int min = 14;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 获取 粉丝列表
    // 请求
    final class GetFansListReq extends EntMessageNano {
        /**
         * Same field layout as GetFollowListReq: uid, offset and count as fields 1 to 3.
         */
        private static volatile GetFansListReq[] _emptyArray;

        /**
         * Zero values of uid, offset and count are all omitted, so a cleared request writes only
         * the base class bytes.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (uid != 0) {
                output.K(1, uid);
            }
            if (offset != 0) {
                output.ed(2, offset);
            }
            if (count != 0) {
                output.ed(3, count);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uid != 0) {
                size += CodedOutputByteBufferNano.L(1, uid);
            }
            if (offset != 0) {
                size += CodedOutputByteBufferNano.ee(2, offset);
            }
            if (count != 0) {
                size += CodedOutputByteBufferNano.ee(3, count);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 set uid, offset and count; each later occurrence overwrites the
         * earlier one.
         */
        @Override
        public GetFansListReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        uid = input.aOB();
                        break;
                    }
                    case 16: {
                        offset = input.aNl();
                        break;
                    }
                    case 24: {
                        count = input.aNl();
                        break;
                    }
                }
            }
        }

        public GetFansListReq() {
            clear();
        }

        public static GetFansListReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetFansListReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns this after zeroing all three fields.
         */
        public GetFansListReq clear() {
            uid = 0;
            offset = 0;
            count = 0;
            cachedSize = -1;
            return this;
        }


        public long uid;

        public int offset;

        public int count;

        /**
         * min is 15 and max 1892.
         */
        public final static int min = 15;
        public final static int max = 1892;
        public final static int none = 0;

        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

    // 响应
    final class GetFansListResp extends EntMessageNano {
        /**
         * Response matching GetFollowListResp field for field: code, message and repeated UserInfo
         * userInfos.
         */
        private static volatile GetFansListResp[] _emptyArray;

        /**
         * Null elements inside userInfos are skipped rather than written as empty entries.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.ed(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (userInfos != null && userInfos.length > 0) {
                for (int i = 0; i < userInfos.length; i++) {
                    UserInfo element = userInfos[i];
                    if (element != null) {
                        output.a(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.ee(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (userInfos != null && userInfos.length > 0) {
                for (int i = 0; i < userInfos.length; i++) {
                    UserInfo element = userInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.c(3, element);
                    }
                }
            }
            return size;
        }

        /**
         * Parses code, message and appended UserInfo entries under tags 8, 18 and 26.
         */
        @Override
        public GetFansListResp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.aNi();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.aNl();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    case 26: {
                        // Example: with no prior elements and a run of two tag-26 entries,
                        // newArray has length 2; the loop fills slot 0 and calls aNi, then slot 1
                        // is read below.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 26);
                        final int i = userInfos == null ? 0 : userInfos.length;
                        final UserInfo[] newArray = new UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(userInfos, 0, newArray, 0, i);
                        }
                        for (int j = i; j < newArray.length - 1; j++) {
                            newArray[j] = new UserInfo();
                            input.readMessage(newArray[j]);
                            input.aNi();
                        }
                        newArray[newArray.length - 1] = new UserInfo();
                        input.readMessage(newArray[newArray.length - 1]);
                        userInfos = newArray;
                        break;
                    }
                }
            }
        }

        public GetFansListResp() {
            clear();
        }

        public static GetFansListResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetFansListResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Restores code 0, message "" and the shared empty UserInfo array.
         */
        public GetFansListResp clear() {
            code = 0;
            message = "";
            userInfos = UserInfo.emptyArray();
            cachedSize = -1;
            return this;
        }


        public int code;

        /**
         * optional string message = 2;
         */
        public String message;

        /**
         * repeated UserInfo userInfos = 3;
         */
        public UserInfo[] userInfos;

        /**
         * min is 16, the largest of the twelve, and max is 1892.
         */
        public final static int min = 16;
        public final static int max = 1892;
        public final static int none = 0;

        /**
         * Returns min converted by Uint32.toUInt.
         */
        @Override
        public Uint32 getMinType() {
            return  Uint32.toUInt(min);
        }

        /**
         * Returns max converted by Uint32.toUInt.
         */
        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(max);
        }
    }

}
