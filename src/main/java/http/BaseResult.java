/*
 * Result fields shared by HTTP calls, defaulting to a failed 500 outcome.
 */
package http;

import org.json.JSONObject;

public abstract class BaseResult {
   public Boolean success = false;
   public int statusCode = 500;
   public String message = "";
   private JSONObject json = null;
   public String data = "";
}
