/*
 * Empty Serializable base, so model subclasses can be stored or passed as serialized objects.
 */
package cn.bd.magicbox.abs;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
