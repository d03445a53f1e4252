/*
 * Defines a three-valued gender enum and an ObjectBox PropertyConverter that stores it as an
 * Integer column. The stored codes are 1 for Male, 2 for Female and -1 for Unknown. On reading,
 * null stays null, and any code other than 1 or 2 loads as Unknown.
 */
package com.duowan.baseapi.service.user;

import io.objectbox.converter.PropertyConverter;

public enum Gender {
    Female, Male, Unknown;

    public static class GenderConverter implements PropertyConverter<Gender, Integer> {

        @Override
        public Gender convertToEntityProperty(Integer v) {
            if (v == null) {
                return null;
            }
            switch (v) {
                case 1:
                    return Gender.Male;
                case 2:
                    return Gender.Female;
                default:
                    return Gender.Unknown;
            }
        }

        @Override
        public Integer convertToDatabaseValue(Gender v) {
            switch (v) {
                case Male:
                    return 1;
                case Female:
                    return 2;
                default:
                    // Unknown is written as -1, and -1 falls into the default branch on reading,
                    // so Unknown survives a round trip.
                    return -1;
            }
        }

    }
}
