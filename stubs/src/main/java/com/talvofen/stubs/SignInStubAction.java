/*
 * 替身（stand-in）：登录服务。真正的登录（单点登录）服务不在本程序里，
 * 这里只把登录用户（username、realname、organNo）写进 session，
 * 写法与 BaseOperation.getLoginUser 读取的一致。见 README“替身”一节。
 */
package com.talvofen.stubs;

import com.talvofen.commons.baseinfo.BaseOperation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SignInStubAction {

    /**
     * 登录：把用户写进 session
     */
    @RequestMapping("/stub/login")
    public Map<String, String> login(@RequestParam String username, @RequestParam String realname,
                                     @RequestParam String organNo, HttpServletRequest request) {
        Map<String, String> user = new HashMap<>();
        user.put("username", username);
        user.put("realname", realname);
        user.put("organNo", organNo);
        request.getSession().setAttribute(BaseOperation.LOGIN_USER, user);
        return user;
    }
}
