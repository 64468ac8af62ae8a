package com.obmenix.isxc.usergroup;

import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.User;

import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read methods run in read-only transactions; write methods run in read-write ones.
 */
public interface UserGroupService
{

   @Transactional (readOnly=true)
   public abstract User getUser(String login);

   /**
    * Groups are looked up here by an int role rather than by name, unlike deleteGroup.
    */
   public abstract Group getGroup(int role);

   public abstract User getCurrentUser();

   /**
    * Local listings cover only users and groups held here; the listAll variants may also include
    * remotely authenticated ones when remoteAuthActive is true.
    */
   @Transactional (readOnly=true)
   public abstract List<User> listLocalUsers();

   @Transactional (readOnly=true)
   public abstract List<Group> listLocalGroups();

   @Transactional (readOnly=true)
   public abstract List<User> listAllUsers();

   @Transactional (readOnly=true)
   public abstract List<Group> listAllGroups();

   @Transactional
   public abstract void updateUser(User user, String password);
   
   /**
    * Unlike updateUser, this carries no transactional annotation on the interface.
    */
   public abstract void updateUserEmail(String username, String email);

   @Transactional
   public abstract void createUser(User user, String password);

   @Transactional
   public abstract void deleteUser(String login, String principal);

   /**
    * When usersChanged is true, membership changed, so listeners should get userChanged rather
    * than userGroupChanged, per the listener contract.
    */
   @Transactional
   public abstract void saveGroup(Group group, String principal, boolean usersChanged)
         throws ServletException;

   @Transactional
   public abstract void deleteGroup(String groupName, String principal);

   /**
    * Adds a user group listener with the given priority.
    * @param listener
    * @param priority
    */
   public abstract void addUserGroupListener(UserGroupListener listener, short priority);

   /**
    * Removes a user group listener.
    * @param listener
    */
   public abstract void removeUserGroupListener(UserGroupListener listener);

   /**
    * Reports whether the given login is the only administrator, so callers can check before
    * deleting or demoting it.
    */
   public abstract boolean isOnlyAdmin(String login);

   public abstract boolean remoteAuthActive();

   /**
    * Returns a list of user login names for the members of the provided
    * group.
    * @param group a group
    * @return a list of user login names
    */
   public abstract List<String> listGroupMemberIds(Group group);

   /**
    * Returns the users for the provided
    * collection of groups.
    * @param groups the groups
    * @return a collection of users
    */
   public abstract Collection<User> getUserList(Collection<Group> groups);

}
