/* Engine stand-in. */
package zenmedor.lx;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LXCategory {
  String CORE = "Core";
  String OTHER = "Other";

  String value();
}
