package com.fendavia.dbswing;

import java.util.EventListener;

/** Avisado das mensagens de estado (StatusLabelEvent). */
public interface StatusLabelListener extends EventListener {
  void messageUpdate(StatusLabelEvent event);
}
