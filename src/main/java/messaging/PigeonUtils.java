/*
 * Helpers for channel messaging: building a connection error, wrapping results and exceptions into
 * the list shapes sent back over the channel, and comparing values by content inside arrays, lists
 * and maps. deepEquals and deepHash are written to agree, so values deepEquals treats as equal get
 * the same deepHash. Through doubleEquals, floatEquals, doubleHashCode and floatHashCode, both
 * treat 0.0 and -0.0 as one value and any two NaN values as equal. Every method is static; the
 * instance field holds a single object with no state.
 */
package messaging;

import android.util.Log;

import app.misi.vap_player_android.FlutterError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class PigeonUtils {
   @NotNull
   public static final PigeonUtils instance;

   static {
      instance = new PigeonUtils();
   }

   @NotNull
   public static FlutterError createConnectionError(@NotNull String channelName) {
      // For a channel named abc the message reads Unable to establish connection on channel:
      // 'abc'., with code channel-error and empty details.
      String message = "Unable to establish connection on channel: '" + channelName + "'.";
      return new FlutterError("channel-error", message, "");
   }

   /**
    * Compares by content: primitive arrays element by element, double and float arrays and boxed
    * Double or Float through the zero- and NaN-tolerant checks, Object arrays and lists
    * recursively in order, and maps by key lookup. Values of different kinds, such as a List
    * against an Object[] or a Double against a Float, reach a.equals(b) at the end.
    */
   public static boolean deepEquals(@Nullable Object a, @Nullable Object b) {
      // The same reference, both null included, is equal at once; exactly one null is unequal.
      if (a == b) {
         return true;
      } else if (a != null && b != null) {
         if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
         } else if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[])a, (int[])b);
         } else if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[])a, (long[])b);
         } else {
            int index;
            int length;
            if (a instanceof double[] && b instanceof double[]) {
               double[] values = (double[])a;
               // Lengths are checked first so the loop can read both arrays with the same index.
               if (values.length != ((double[])b).length) {
                  return false;
               } else {
                  index = 0;
                  length = values.length;

                  while (index < length) {
                     if (!doubleEquals(values[index], ((double[])b)[index])) {
                        return false;
                     }

                     ++index;
                  }

                  return true;
               }
            } else if (a instanceof float[] && b instanceof float[]) {
               float[] values = (float[])a;
               if (values.length != ((float[])b).length) {
                  return false;
               } else {
                  index = 0;
                  length = values.length;

                  while (index < length) {
                     if (!floatEquals(values[index], ((float[])b)[index])) {
                        return false;
                     }

                     ++index;
                  }

                  return true;
               }
            } else if (a instanceof Object[] && b instanceof Object[]) {
               Object[] values = (Object[])a;
               if (values.length != ((Object[])b).length) {
                  return false;
               } else {
                  index = 0;
                  length = values.length;

                  while (index < length) {
                     if (!deepEquals(values[index], ((Object[])b)[index])) {
                        return false;
                     }

                     ++index;
                  }

                  return true;
               }
            } else if (a instanceof List && b instanceof List) {
               List list = (List)a;
               // With equal sizes both iterators run out together, so the second hasNext check
               // only ends the loop at the same point as the first.
               if (list.size() != ((List)b).size()) {
                  return false;
               } else {
                  Iterator iterator = list.iterator();
                  Iterator otherIterator = ((List)b).iterator();

                  while (iterator.hasNext() && otherIterator.hasNext()) {
                     if (!deepEquals(iterator.next(), otherIterator.next())) {
                        return false;
                     }
                  }

                  return true;
               }
            } else if (a instanceof Map && b instanceof Map) {
               Map map = (Map)a;
               // Equal sizes plus a matching entry in b for every entry of a makes the maps equal;
               // a key with no equal key in b returns false once the inner iterator runs out.
               if (map.size() != ((Map)b).size()) {
                  return false;
               } else {
                  // The first entry of the other map with an equal key must also hold an equal value.
                  for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                     Object key = entry.getKey();
                     // A fresh iterator for each entry makes this a linear scan of b for every key
                     // of a, so the cost grows with the product of the two sizes.
                     Iterator otherIterator = ((Map)b).entrySet().iterator();

                     while (true) {
                        if (otherIterator.hasNext()) {
                           Map.Entry otherEntry = (Map.Entry)otherIterator.next();
                           if (!deepEquals(key, otherEntry.getKey())) {
                              continue;
                           }

                           if (deepEquals(entry.getValue(), otherEntry.getValue())) {
                              break;
                           }
                        }

                        return false;
                     }
                  }

                  return true;
               }
            } else if (a instanceof Double && b instanceof Double) {
               // Boxed doubles use doubleEquals, so a boxed -0.0 and 0.0 compare equal, unlike
               // Double.equals.
               return doubleEquals(((Number)a).doubleValue(), ((Number)b).doubleValue());
            } else {
               return a instanceof Float && b instanceof Float ? floatEquals(((Number)a).floatValue(), ((Number)b).floatValue()) : a.equals(b);
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Hashes by content so that values deepEquals calls equal hash alike. Arrays and lists fold
    * each element as hash * 31 plus the element's hash, starting from 1, so an empty list hashes
    * to 1 and null to 0.
    */
   public static int deepHash(@Nullable Object value) {
      int result;
      if (value == null) {
         result = 0;
      } else {
         int index;
         int length;
         int hash;
         if (value instanceof byte[]) {
            result = Arrays.hashCode((byte[])value);
         } else if (value instanceof int[]) {
            result = Arrays.hashCode((int[])value);
         } else if (value instanceof long[]) {
            result = Arrays.hashCode((long[])value);
         } else if (value instanceof double[]) {
            double[] values = (double[])value;
            length = values.length;
            index = 0;
            hash = 1;

            // result copies hash before the end check, so the loop leaves it holding the final
            // folded value; for the array {1.0} that is 31 + doubleHashCode(1.0).
            while (true) {
               result = hash;
               if (index >= length) {
                  break;
               }

               hash = hash * 31 + doubleHashCode(values[index]);
               ++index;
            }
         } else if (value instanceof float[]) {
            float[] values = (float[])value;
            length = values.length;
            index = 0;
            hash = 1;

            while (true) {
               result = hash;
               if (index >= length) {
                  break;
               }

               hash = hash * 31 + floatHashCode(values[index]);
               ++index;
            }
         } else if (value instanceof Object[]) {
            Object[] values = (Object[])value;
            length = values.length;
            index = 0;
            hash = 1;

            while (true) {
               result = hash;
               if (index >= length) {
                  break;
               }

               hash = hash * 31 + deepHash(values[index]);
               ++index;
            }
         } else {
            if (value instanceof List) {
               hash = 1;

               Iterator iterator = ((List)value).iterator();

               while (true) {
                  result = hash;
                  if (!iterator.hasNext()) {
                     break;
                  }

                  hash = hash * 31 + deepHash(iterator.next());
               }
            } else if (value instanceof Map) {
               // Entries are combined by addition, which does not depend on iteration order, so
               // two maps holding the same entries in different orders hash alike. Each entry adds
               // (deepHash(key) * 31) XOR deepHash(value), since multiplication binds tighter than
               // XOR.
               hash = 0;

               Map.Entry entry;
               for(Iterator iterator = ((Map)value).entrySet().iterator(); iterator.hasNext(); hash += deepHash(entry.getKey()) * 31 ^ deepHash(entry.getValue())) {
                  entry = (Map.Entry)iterator.next();
               }

               result = hash;
            } else if (value instanceof Double) {
               // Boxed Double and Float use the normalizing hashes so their results agree with the
               // checks deepEquals makes on them.
               result = doubleHashCode(((Number)value).doubleValue());
            } else if (value instanceof Float) {
               result = floatHashCode(((Number)value).floatValue());
            } else {
               result = value.hashCode();
            }
         }
      }

      return result;
   }

   // 0.0 and -0.0 count as equal, and so do two NaN values.
   public static boolean doubleEquals(double a, double b) {
      // == alone is false for NaN, so the second test is what makes two NaNs equal.
      return (a == 0.0 ? 0.0 : a) == (b == 0.0 ? 0.0 : b) || Double.isNaN(a) && Double.isNaN(b);
   }

   public static int doubleHashCode(double d) {
      double normalized = d;
      if (!Double.isNaN(d)) {
         // Adding 0.0 turns -0.0 into 0.0.
         normalized = d + 0.0;
      }

      // Folding the high 32 bits into the low ones matches Double.hashCode on the normalized
      // value; doubleToLongBits also maps every NaN to one bit pattern, so all NaNs hash alike, as
      // doubleEquals requires.
      long v = Double.doubleToLongBits(normalized);
      return (int)(v ^ v >>> 32);
   }

   // 0.0f and -0.0f count as equal, and so do two NaN values.
   public static boolean floatEquals(float a, float b) {
      return (a == 0.0F ? 0.0F : a) == (b == 0.0F ? 0.0F : b) || Float.isNaN(a) && Float.isNaN(b);
   }

   public static int floatHashCode(float f) {
      float normalized = f;
      if (!Float.isNaN(f)) {
         // Adding 0.0f turns -0.0f into 0.0f.
         normalized = f + 0.0F;
      }

      // floatToIntBits likewise maps every NaN to one pattern, so all NaN floats share a hash.
      return Float.floatToIntBits(normalized);
   }

   @NotNull
   public static List<Object> wrapError(@NotNull Throwable exception) {
      List wrapped;
      if (exception instanceof FlutterError) {
         wrapped = CollectionsKt.listOf(new Object[]{((FlutterError)exception).getCode(), ((FlutterError)exception).getMessage(), ((FlutterError)exception).getDetails()});
      } else {
         String[] details = new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)};
         wrapped = CollectionsKt.listOf(details);
      }

      return wrapped;
   }

   @NotNull
   public static List<Object> wrapResult(@Nullable Object result) {
      return CollectionsKt.listOf(result);
   }
}
