// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served on Maven Central): hands on to the served 2.0.5 one (io.github.scwang90:refresh-footer-classics).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
