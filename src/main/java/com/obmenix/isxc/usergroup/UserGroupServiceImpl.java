/*
 * Keeps users by login and groups by role in insertion-ordered maps, and notifies registered
 * listeners after each change. Mutating methods write the maps first and then call fire, which
 * runs the listener lists from the highest priority down. The acting principal is either passed in
 * or read from the Spring Security context by currentName. When a remote service is set, the
 * listAll methods append that service's local entries after the local ones.
 */
package com.obmenix.isxc.usergroup;

import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * In-memory UserGroupService; listeners are told higher priorities first.
 */
public class UserGroupServiceImpl implements UserGroupService
{
   private final Map<String, User> users = new LinkedHashMap<>();
   private final Map<Integer, Group> groups = new LinkedHashMap<>();
   /**
    * Keys are kept in descending order, so priority 2 lists run before 1 and then 0; listeners
    * that share a priority run in the order they were added.
    */
   private final Map<Short, List<UserGroupListener>> listeners = new TreeMap<>(Collections.reverseOrder());
   private UserGroupService remoteService;

   public void setRemoteService(UserGroupService remoteService)
   {
      this.remoteService = remoteService;
   }

   public boolean remoteAuthActive()
   {
      return remoteService != null;
   }

   public User getUser(String login)
   {
      return users.get(login);
   }

   public Group getGroup(int role)
   {
      return groups.get(role);
   }

   public User getCurrentUser()
   {
      return getUser(currentName());
   }

   public List<User> listLocalUsers()
   {
      return new ArrayList<>(users.values());
   }

   public List<Group> listLocalGroups()
   {
      return new ArrayList<>(groups.values());
   }

   public List<User> listAllUsers()
   {
      List<User> all = listLocalUsers();
      if (remoteAuthActive())
      {
         all.addAll(remoteService.listLocalUsers());
      }
      return all;
   }

   public List<Group> listAllGroups()
   {
      List<Group> all = listLocalGroups();
      if (remoteAuthActive())
      {
         all.addAll(remoteService.listLocalGroups());
      }
      return all;
   }

   public void updateUser(User user, String password)
   {
      users.put(user.getLogin(), user);
      fire(l -> l.userChanged(user, currentName()));
   }

   public void updateUserEmail(String username, String email)
   {
      // The login must already be stored, because the stored user is changed in place and that
      // same object is passed to listeners.
      User user = users.get(username);
      user.setEmail(email);
      fire(l -> l.userChanged(user, currentName()));
   }

   public void createUser(User user, String password)
   {
      users.put(user.getLogin(), user);
      fire(l -> l.userAdded(user, currentName()));
   }

   public void deleteUser(String login, String principal)
   {
      User user = users.remove(login);
      // This runs even when the login is unknown, so stale memberships are still cleared;
      // List.remove(Object) drops only the first matching entry in each group.
      groups.values().forEach(group -> group.getMembers().remove(login));
      // Listeners are told only when a user was actually removed, so a repeated delete fires
      // nothing.
      if (user != null)
      {
         fire(l -> l.userDeleted(user, principal));
      }
   }

   public void saveGroup(Group group, String principal, boolean usersChanged)
   {
      // put returns the group previously stored under the same role, and that result decides which
      // event fires.
      Group old = groups.put(group.getRole(), group);
      if (old == null)
      {
         fire(l -> l.userGroupAdded(group, principal));
      }
      else if (!usersChanged)
      {
         fire(l -> l.userGroupChanged(group, principal));
      }
      else
      {
         // When membership changed, each distinct stored user in the old or new member list gets
         // userChanged instead of a group event. With old members [alice] and new [bob], and no
         // stored user bob, only alice is notified.
         for (User user : getUserList(Arrays.asList(old, group)))
         {
            fire(l -> l.userChanged(user, principal));
         }
      }
   }

   public void deleteGroup(String groupName, String principal)
   {
      // The loop walks a copy, so removing from groups inside it is allowed; every group with a
      // matching name is removed and announced.
      for (Group group : listLocalGroups())
      {
         if (group.getName().equals(groupName))
         {
            groups.remove(group.getRole());
            fire(l -> l.userGroupDeleted(group, principal));
         }
      }
   }

   public void addUserGroupListener(UserGroupListener listener, short priority)
   {
      listeners.computeIfAbsent(priority, p -> new ArrayList<>()).add(listener);
   }

   public void removeUserGroupListener(UserGroupListener listener)
   {
      listeners.values().forEach(list -> list.remove(listener));
   }

   public boolean isOnlyAdmin(String login)
   {
      Group admins = groups.get(Group.ADMIN_ROLE);
      // This is true only when the admin group holds exactly one member equal to login: [alice]
      // matches "alice", but [alice, bob] does not.
      return admins != null && admins.getMembers().equals(Collections.singletonList(login));
   }

   public List<String> listGroupMemberIds(Group group)
   {
      return new ArrayList<>(group.getMembers());
   }

   public Collection<User> getUserList(Collection<Group> groups)
   {
      // Logins with no stored user are dropped, and a user found in several groups is listed once,
      // in first-seen order.
      return groups.stream().flatMap(group -> group.getMembers().stream()).map(users::get)
            .filter(Objects::nonNull).distinct().collect(Collectors.toList());
   }

   private String currentName()
   {
      Authentication auth = SecurityContextHolder.getContext().getAuthentication();
      return auth == null ? null : auth.getName();
   }

   private void fire(Consumer<UserGroupListener> event)
   {
      listeners.values().forEach(list -> list.forEach(event));
   }
}
