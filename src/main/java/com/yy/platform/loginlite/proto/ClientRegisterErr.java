/*
 * Protobuf enum of registration result codes. Each constant carries its wire number, and a
 * matching _VALUE constant repeats it. forNumber maps numbers back with a switch, and valueMap and
 * valueOf both call it, so all lookups agree. Numbers not listed, including -1, give null rather
 * than UNRECOGNIZED.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.Internal;

public enum ClientRegisterErr
        implements Internal.EnumLite
{
  CSUCCESS(0),  CERR_PARAM(1),  CERR_SYS(2),  CERR_MOB_EXITS(3),  CERR_NO_USER(4),  CERR_SMSCODE_WRONG(51),  CERR_SMSCODE_EXPIRE(52),  CERR_CLIENT_RETRY(99),  CERR_SYS_BUSY(100),  UNRECOGNIZED(-1);
  
  /**
   * Protobuf uses this map to turn parsed numbers into constants; it just calls forNumber.
   */
  private static final Internal.EnumLiteMap<ClientRegisterErr> valueMap = new Internal.EnumLiteMap<ClientRegisterErr>()
  {
    @Override
    public ClientRegisterErr findValueByNumber(int paramAnonymousInt)
    {
      return ClientRegisterErr.forNumber(paramAnonymousInt);
    }
  };
  public static final int CSUCCESS_VALUE = 0;
  public static final int CERR_PARAM_VALUE = 1;
  public static final int CERR_SYS_VALUE = 2;
  public static final int CERR_MOB_EXITS_VALUE = 3;
  public static final int CERR_NO_USER_VALUE = 4;
  public static final int CERR_SMSCODE_WRONG_VALUE = 51;
  public static final int CERR_SMSCODE_EXPIRE_VALUE = 52;
  public static final int CERR_CLIENT_RETRY_VALUE = 99;
  public static final int CERR_SYS_BUSY_VALUE = 100;
  private final int value;
  
  private ClientRegisterErr(int value)
  {
    this.value = value;
  }
  
  public static Internal.EnumLiteMap<ClientRegisterErr> internalGetValueMap()
  {
    return valueMap;
  }
  
  /**
   * An int overload beside the enum's built-in valueOf(String); it returns the same result as
   * forNumber.
   */
  @Deprecated
  public static ClientRegisterErr valueOf(int value)
  {
    return forNumber(value);
  }
  
  /**
   * Example: 51 gives CERR_SMSCODE_WRONG, while 5 falls in the 5–50 gap and gives null.
   */
  public static ClientRegisterErr forNumber(int value)
  {
    switch (value)
    {
      case 0:
        return CSUCCESS;
      case 1:
        return CERR_PARAM;
      case 2:
        return CERR_SYS;
      case 3:
        return CERR_MOB_EXITS;
      case 4:
        return CERR_NO_USER;
      case 51:
        return CERR_SMSCODE_WRONG;
      case 52:
        return CERR_SMSCODE_EXPIRE;
      case 99:
        return CERR_CLIENT_RETRY;
      case 100:
        return CERR_SYS_BUSY;
    }
    // Callers must check for null; -1 also lands here.
    return null;
  }
  
  @Override
  public final int getNumber()
  {
    // UNRECOGNIZED returns -1 here.
    return this.value;
  }
}
