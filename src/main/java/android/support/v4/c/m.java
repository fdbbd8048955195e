/*
 * Implements w with fixed results: both void a methods do nothing, a(View) returns 0, b(View)
 * returns true, and the field a is only ever null here.
 */
package android.support.v4.c;

import android.graphics.Paint;
import android.view.View;

import java.util.WeakHashMap;

class m implements w {
   WeakHashMap<View, Object> a = null;

   @Override
   public void a(View view, int i, Paint paint) {}

   @Override
   public int a(View view) {
      return 0;
   }

   @Override
   public boolean b(View view) {
      return true;
   }

   @Override
   public void a(View view, boolean z) {}
}
