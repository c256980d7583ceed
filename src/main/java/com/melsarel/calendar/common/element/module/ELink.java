/*
 * A link target, either an address or a page name, with an optional request method such as post.
 * Two links are equal when both href and method match, with null equal only to null.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

// 链接
public class ELink {
    private String href;        // 地址或页面名
    private String method;      // 请求方式，如 post

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ELink.class != o.getClass()) return false;
        ELink eLink = (ELink) o;
        return ObjectUtil.equal(href, eLink.href) &&
                ObjectUtil.equal(method, eLink.method);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal links have equal hashes.
        return ObjectUtil.hash(href, method);
    }
}
