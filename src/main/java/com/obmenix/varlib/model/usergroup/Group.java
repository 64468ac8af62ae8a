/*
 * Holds a group's name and fixed role key, plus a mutable member list of logins that callers edit
 * directly through getMembers; role 1 marks the admin group.
 */
package com.obmenix.varlib.model.usergroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group identified by its role; its members are user logins.
 */
public class Group
{
   public static final int ADMIN_ROLE = 1;

   private final String name;
   private final int role;
   private final List<String> members = new ArrayList<>();

   public Group(String name, int role)
   {
      this.name = name;
      this.role = role;
   }

   public String getName()
   {
      return name;
   }

   public int getRole()
   {
      return role;
   }

   public List<String> getMembers()
   {
      return members;
   }
}
