/*
 * Builds requests by delegating to the matching RxHttp factory with the same url and formatArgs,
 * then calling setGsonConverter on the result before returning it. Every public method funnels
 * through wrapper, so the only difference from calling RxHttp directly is that converter call.
 */
package rxhttp;

public class RxGsonHttp {
    /**
     * Because R is bound to the argument's own type, callers get back RxHttpJsonParam,
     * RxHttpFormParam and so on rather than plain RxHttp, so subtype-specific builder methods stay
     * available. The same instance that RxHttp built is configured and returned.
     */
    private static <R extends RxHttp> R wrapper(R request) {
        request.setGsonConverter();
        return request;
    }

    /**
     * get and head yield RxHttpNoBodyParam; url and formatArgs are forwarded unchanged to RxHttp.
     */
    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return wrapper(RxHttp.get(url, formatArgs));
    }

    public static RxHttpNoBodyParam head(String url, Object... formatArgs) {
        return wrapper(RxHttp.head(url, formatArgs));
    }

    /**
     * The Body, Form, Json and JsonArray groups each mirror their RxHttp counterparts one to one,
     * keeping the same return subtype.
     */
    public static RxHttpBodyParam postBody(String url, Object... formatArgs) {
        return wrapper(RxHttp.postBody(url, formatArgs));
    }

    public static RxHttpBodyParam putBody(String url, Object... formatArgs) {
        return wrapper(RxHttp.putBody(url, formatArgs));
    }

    public static RxHttpBodyParam patchBody(String url, Object... formatArgs) {
        return wrapper(RxHttp.patchBody(url, formatArgs));
    }

    public static RxHttpBodyParam deleteBody(String url, Object... formatArgs) {
        return wrapper(RxHttp.deleteBody(url, formatArgs));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return wrapper(RxHttp.postForm(url, formatArgs));
    }

    public static RxHttpFormParam putForm(String url, Object... formatArgs) {
        return wrapper(RxHttp.putForm(url, formatArgs));
    }

    public static RxHttpFormParam patchForm(String url, Object... formatArgs) {
        return wrapper(RxHttp.patchForm(url, formatArgs));
    }

    public static RxHttpFormParam deleteForm(String url, Object... formatArgs) {
        return wrapper(RxHttp.deleteForm(url, formatArgs));
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return wrapper(RxHttp.postJson(url, formatArgs));
    }

    public static RxHttpJsonParam putJson(String url, Object... formatArgs) {
        return wrapper(RxHttp.putJson(url, formatArgs));
    }

    public static RxHttpJsonParam patchJson(String url, Object... formatArgs) {
        return wrapper(RxHttp.patchJson(url, formatArgs));
    }

    public static RxHttpJsonParam deleteJson(String url, Object... formatArgs) {
        return wrapper(RxHttp.deleteJson(url, formatArgs));
    }

    public static RxHttpJsonArrayParam postJsonArray(String url, Object... formatArgs) {
        return wrapper(RxHttp.postJsonArray(url, formatArgs));
    }

    public static RxHttpJsonArrayParam putJsonArray(String url, Object... formatArgs) {
        return wrapper(RxHttp.putJsonArray(url, formatArgs));
    }

    public static RxHttpJsonArrayParam patchJsonArray(String url, Object... formatArgs) {
        return wrapper(RxHttp.patchJsonArray(url, formatArgs));
    }

    /**
     * A new factory added here should also route through wrapper, or its request will not get
     * setGsonConverter applied.
     */
    public static RxHttpJsonArrayParam deleteJsonArray(String url, Object... formatArgs) {
        return wrapper(RxHttp.deleteJsonArray(url, formatArgs));
    }
}
