/*
 * An event that carries an integer code and an arbitrary message object; dispatching it casts the
 * listener to StatusLabelListener and calls messageUpdate with this event. The constants name
 * codes 0 to 7, but the constructor stores any int it is given without checking it.
 */
package com.fendavia.dbswing;

import com.fendavia.jk.util.VetoException;
import com.fendavia.jk.util.VetoableDispatch;

import java.util.EventListener;
import java.util.EventObject;

public class StatusLabelEvent extends EventObject implements VetoableDispatch {

  public static final int INIT   = 0;
  public static final int STATUS_EVENT    = 1;
  public static final int EXCEPTION       = 2;
  public static final int DATASET_OPENED  = 3;
  public static final int DATASET_CLOSED  = 4;
  public static final int DATASET_CHANGED = 5;
  public static final int DATASET_NAVIGATED     = 6;
  public static final int DATASET_ROW_CHANGED   = 7;

  private Object messageObject;
  private int code;  
  
  public StatusLabelEvent(Object source,int code,Object messageObject) {
    super(source);
    this.code = code;
    this.messageObject = messageObject;
  }

  /**
   * A listener that is not a StatusLabelListener makes the cast throw ClassCastException.
   */
  public void vetoableDispatch(EventListener listener) throws VetoException {
    ((StatusLabelListener)listener).messageUpdate(this);
  }


  /**
   * Returned exactly as passed to the constructor, so it may be null.
   */
  public final Object getMessageObject(){
    return this.messageObject;
  }
  public final int getCode(){
    return this.code;
  }
}
