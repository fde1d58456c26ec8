/*
 * Operation codes and JSON key names for game service calls. The codes fall into groups: 1 to 4
 * are generic add, update, delete and get, 201 and 202 update levels, 301 deletes a message, and
 * 401 to 403 check, log in and register users, the last group being what GameTransport sends.
 */
package com.solbelor.rpc.game.model;

public abstract class GladiatorConstants {
  public static final int OPERATION_CODE_ADD  = 1;
  public static final int OPERATION_CODE_UPDATE        = 2;
  public static final int OPERATION_CODE_DELETE        = 3;
  public static final int OPERATION_CODE_GET           = 4;

  public static final int OPERATION_CODE_UPDATE_BL_SPEED      = 201;
  public static final int OPERATION_CODE_UPDATE_BL_CONCURRENT = 202;

  public static final int OPERATION_CODE_USER_IS_EXIST    = 401;
  public static final int OPERATION_CODE_USER_LOGIN      = 402;
  public static final int OPERATION_CODE_USER_REGISTER = 403;
  
  public static final int OPERATION_CODE_MESSAGE_DELETE = 301;

  public static final String JSON_PARA_USER_NAME = "username";
  public static final String JSON_PARA_PASSWORD = "password";

  public static final String JSON_PARA_OWNER                   = "owner";
  public static final String JSON_PARA_SID                    = "serverid";

  public static final String JSON_PARA_BLACKSMITH_REPAIR_SPEED_LEVEL      = "repairSpeedLevel";
  public static final String JSON_PARA_BLACKSMITH_REPAIR_CONCURRENT_LEVEL = "repairConcurrentLevel";
  
  /**
   * Key of the boolean that GameTransport reads from every account reply.
   */
  public static final String JSON_PARA_RESULT = "result";
}
