package com.obmenix.varlib.model.usergroup;

/**
 * A user of the library, identified by its login.
 */
public class User
{
   /**
    * The login is the key users are stored under, so it cannot change.
    */
   private final String login;
   private String email;

   public User(String login, String email)
   {
      this.login = login;
      this.email = email;
   }

   public String getLogin()
   {
      return login;
   }

   public String getEmail()
   {
      return email;
   }

   public void setEmail(String email)
   {
      this.email = email;
   }
}
