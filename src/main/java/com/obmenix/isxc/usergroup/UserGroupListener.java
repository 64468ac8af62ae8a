package com.obmenix.isxc.usergroup;

import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.User;

/**
 * Callback contract for user and group changes; every method fires only after the operation has
 * already succeeded, so implementations react to committed state and cannot veto it. A membership
 * change is reported through userChanged, not userGroupChanged.
 */
public interface UserGroupListener
{
   /**
    * Called to notify that a new user has been added.   The operation has
    * already been completed successfully.
    * @param user User added
    * @param principal Performer of the operation
    */
   void userAdded(User user, String principal);
   
   /**
    * Called to notify that a user has been deleted.   The operation has
    * already been completed successfully.
    * @param user User deleted
    * @param principal Performer of the operation
    */
   void userDeleted(User user, String principal);
   
   /**
    * Called to notify that a user has been changed.   The operation has
    * already been completed successfully.
    * @param user User changed
    * @param principal Performer of the operation
    */
   void userChanged(User user, String principal);

   /**
    * Called to notify that a new Group has been added.   The operation has
    * already been completed successfully.
    * @param group Group added
    * @param principal Performer of the operation
    */
   void userGroupAdded(Group group, String principal);
   
   /**
    * Called to notify that a Group has been deleted.   The operation has
    * already been completed successfully.
    * @param group Group deleted
    * @param principal Performer of the operation
    */
   void userGroupDeleted(Group group, String principal);

   /**
    * Called to notify that a Group has been changed.   The operation has
    * already been completed successfully.
    * 
    * This should be issued only if the Group name changed.   If any group
    * membership changed, instead,
    * {@link UserGroupListener#userChanged(User, String)} should be issued.
    * @param group Group changed
    * @param principal Performer of the operation
    */
   void userGroupChanged(Group group, String principal);
}
