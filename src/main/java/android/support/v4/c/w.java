/*
 * Declares three overloads of a and one method b, each taking a View first.
 */
package android.support.v4.c;

import android.graphics.Paint;
import android.view.View;

interface w {
   void a(View view, int i, Paint paint);

   int a(View view);

   boolean b(View view);

   void a(View view, boolean z);
}
