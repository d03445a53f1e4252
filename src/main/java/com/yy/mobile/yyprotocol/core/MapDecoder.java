/*
 * Reads a Uint32 count, then that many id and string pairs into the map; repeated ids overwrite
 * earlier entries.
 */
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapDecoder {
    public static void readMap(Unpacker unpacker, Map<Uint32, String> map) {
        Uint32 size = unpacker.readUint32();
        for (int i = 0; i < size.intValue(); i++) {
            Uint32 id = unpacker.readUint32();
            String name = unpacker.readString();
            map.put(id, name);
        }
    }
}
