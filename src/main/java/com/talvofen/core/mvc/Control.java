/*
 * Base for controllers, turning outcomes into Result envelopes. Success always carries code 0. A
 * failure carries an Error's own code, FAILURE_CODE for a bare message, or FORM_ERROR_CODE with
 * the map of invalid fields.
 */
package com.talvofen.core.mvc;

import com.talvofen.core.data.Form;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

/**
 * 所有 action 的基类：组装成功与失败的返回
 */
public class Control {

    /**
     * 参数校验失败的错误码
     */
    public static final int FORM_ERROR_CODE = 400;

    /**
     * 一般失败的错误码
     */
    public static final int FAILURE_CODE = 1;

    public Result success() {
        return new Result(Result.SUCCESS_CODE, "成功", null);
    }

    /**
     * 成功返回；F.Either 时左值作为数据返回，右值按失败返回
     */
    public Result success(Object data) {
        // For an F.Either, a defined right side wins and must be an Error, because it is cast to
        // one; otherwise the left value, or null, becomes the data.
        if (data instanceof F.Either) {
            F.Either<?, ?> either = (F.Either<?, ?>) data;
            if (either.right.isDefined()) {
                return failure((Error) either.right.get());
            }
            data = either.left.isDefined() ? either.left.get() : null;
        }
        return new Result(Result.SUCCESS_CODE, "成功", data);
    }

    public Result failure(Error error) {
        return new Result(error.code, error.message, null);
    }

    public Result failure(String message) {
        return new Result(FAILURE_CODE, message, null);
    }

    /**
     * 表单校验失败：返回所有不合格的字段
     */
    public Result failure(Form<?> form) {
        // With errors on name and phone this gives code 400, a message listing "name,phone" and
        // the error map itself as data; a null bean contributes the key "form".
        return new Result(FORM_ERROR_CODE, "参数不能为空：" + String.join(",", form.errors().keySet()), form.errors());
    }
}
