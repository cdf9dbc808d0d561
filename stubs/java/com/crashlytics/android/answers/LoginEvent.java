// Stand-in for Fabric Answers' LoginEvent (host service not available here): a login, its method
// and whether it succeeded.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
    private Boolean success;
    private String method;

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return "LoginEvent{success=" + success + ", method=" + method + ", " + getCustomAttributes() + "}";
    }
}
